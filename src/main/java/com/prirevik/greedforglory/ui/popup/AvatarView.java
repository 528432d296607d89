package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.dc.game.economy.AvatarCustomizer;
import com.prirevik.greedforglory.dc.game.items.ItemDefinition;
import com.prirevik.greedforglory.dc.game.items.ItemStats;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.AvatarSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack that takes a slot config and draws an avatar.
 */
public class AvatarView extends Stack {
    /**
     * A shared draw order, built by the first constructor. Later slots draw on top, so the hat
     * covers accessories, hair and skin tone.
     */
    private static List<AvatarSlot> slotOrder;
    private static final String LOG_TAG = AvatarView.class.getName();
    private boolean useFallback;
    private Appearance currentLoadout;
    private boolean showEmpty = true;

    private FallbackSkin assets;

    /**
     * showEmpty decides whether an empty base body is drawn when there is nothing else to show.
     */
    public AvatarView(FallbackSkin assets, boolean showEmpty) {
        this.assets = assets;
        this.showEmpty = showEmpty;
        if (slotOrder == null) {
            slotOrder = new ArrayList<>();
            slotOrder.add(AvatarSlot.SKINTONE);
            slotOrder.add(AvatarSlot.FEATURE);
            slotOrder.add(AvatarSlot.HAIR);
            slotOrder.add(AvatarSlot.ACCESSORY_1);
            slotOrder.add(AvatarSlot.ACCESSORY_2);
            slotOrder.add(AvatarSlot.HAT);
        }
    }

    public AvatarView(FallbackSkin assets) {
        this(assets, true);
    }

    public AvatarView(FallbackSkin assets, String itemType, boolean useFallback, boolean isMale) {
        this(assets, true);
        setItemForGender(itemType, useFallback, isMale);
    }

    public AvatarView(FallbackSkin assets, Appearance loadout, boolean useFallback) {
        this(assets, true);
        setLoadout(loadout, useFallback);
    }

    /**
     * Sets the item image this AvatarView should be set to.
     *
     * @param itemType    The item type to be set.
     * @param useFallback true if it should default to a fallback image when the item image is missing.
     */
    public void setItem(String itemType, boolean useFallback) {
        setItemForGender(itemType, useFallback, true);
    }

    /**
     * Sets the item image this AvatarView should be set to.
     *
     * @param itemType    The item type to be set.
     * @param useFallback true if it should default to a fallback image when the item image is missing.
     * @param isMale      true to use the male base body, false for the female one.
     */
    public void setItemForGender(String itemType, boolean useFallback, boolean isMale) {
        // Shows one item over the male or female empty body. With a null item, only the body is
        // shown, and only when showEmpty is set.
        this.useFallback = useFallback;
        this.clearChildren();
        String baseBody = "avatar_base_items/empty_male";
        if (!isMale) {
            baseBody = "avatar_base_items/empty_female";
        }
        if (itemType != null) {
            Image backgroundWidget = new Image(assets.getDrawable(baseBody));
            backgroundWidget.setScaling(Scaling.fit);
            this.add(backgroundWidget);
            addItemImage(itemType);
        } else if (showEmpty) {
            Image backgroundWidget = new Image(assets.getDrawable(baseBody));
            backgroundWidget.setScaling(Scaling.fit);
            this.add(backgroundWidget);
        }
    }

    /**
     * Sets the loadout this avatar view should be set to
     *
     * @param loadout     The appearance indicating what is on this avatar view.
     * @param useFallback True if it should default to a fallback image when an item image is missing.
     */
    public void setLoadout(Appearance loadout, boolean useFallback) {
        // Nothing is redrawn when the appearance matches the last stored one.
        if (AvatarCustomizer.isAppearanceDifferent(currentLoadout, loadout)) {
            this.useFallback = useFallback;
            this.clearChildren();
            this.currentLoadout = null;
            if (loadout != null) {
                // Stays true unless an equipped item hides the hair.
                boolean helmetVisible = true;
                ItemDefinition helmetItem = null;
                // First pass: it stops at the first equipped item whose definition sets hidesHair,
                // since one is enough to drop the hair layer.
                for (AvatarSlot slot : slotOrder) {
                    if (slot != AvatarSlot.NONE && loadout.slotMap.containsKey(slot)) {
                        String itemType = loadout.slotMap.get(slot);
                        // A slot mapped to null is skipped here. The second pass still hands it to
                        // addItemImage, which logs it and may add the fallback image.
                        if (itemType == null) {
                            continue;
                        }
                        helmetItem = ItemStats.findItem(itemType);
                        if (helmetItem != null && helmetItem.getBoolean("hidesHair", false)) {
                            helmetVisible = false;
                            break;
                        }
                    }
                }

                for (AvatarSlot slot : slotOrder) {
                    // Second pass: items are drawn in slotOrder. Hair is left out when an equipped
                    // item hides it.
                    if (slot != AvatarSlot.NONE && (slot != AvatarSlot.HAIR || helmetVisible) && loadout.slotMap.containsKey(slot)) {
                        // Add item.
                        String itemType = loadout.slotMap.get(slot);
                        addItemImage(itemType);
                    }
                }

                // If no item produced an image (for example, every imageName is "none"), the male
                // empty body keeps the view from being blank.
                if (this.getChildren().size == 0) {
                    if (showEmpty) {
                        Image backgroundWidget = new Image(assets.getDrawable("avatar_base_items/empty_male"));
                        backgroundWidget.setScaling(Scaling.fit);
                        this.add(backgroundWidget);
                    }
                }
                // A copy is stored for non-null loadouts (null otherwise), and this is what the
                // next call compares against.
                this.currentLoadout = AvatarCustomizer.copyAppearance(loadout);
            }

            else if (showEmpty) {
                Image backgroundWidget = new Image(assets.getDrawable("avatar_base_items/empty_male"));
                backgroundWidget.setScaling(Scaling.fit);
                this.add(backgroundWidget);
            }
        }
    }


    /**
     * Each lookup failure logs and adds the fallback image when useFallback is set: a null or
     * empty type, an unknown item, or a missing imageName. An imageName of "none" adds nothing and
     * logs nothing.
     */
    private void addItemImage(String itemType) {
        Drawable itemDrawable = null;
        if (itemType == null) {
            Gdx.app.error(LOG_TAG, "itemType should not be null");
            addFallbackImage();
            return;
        }
        if (itemType.length() == 0) {
            Gdx.app.error(LOG_TAG, "itemType has no length");
            addFallbackImage();
            return;
        }

        ItemDefinition item = ItemStats.findItem(itemType);
        if (item == null) {
            Gdx.app.error(LOG_TAG, "No ItemProperties found for " + itemType);
            addFallbackImage();
            return;
        }
        String imageName = item.getString("imageName", "");
        if (imageName.length() == 0) {
            Gdx.app.error(LOG_TAG, "No imageName found for " + itemType);
            addFallbackImage();
            return;
        }
        if (imageName.equals("none")) {
            return;
        }

        // With useFallback, a missing image becomes "avatar/missing". Without it, the lookup
        // exception is logged and the layer is left out.
        if (useFallback) {
            itemDrawable = assets.getDrawableOrDefault(imageName, "avatar/missing");
        } else {
            try {
                itemDrawable = assets.getDrawable(imageName);
            } catch (GdxRuntimeException doesntExist) {
                Gdx.app.error(LOG_TAG, "No image found for item " + itemType + " at path " + imageName);
            }
        }

        if (itemDrawable != null) {
            Image itemImage = new Image(itemDrawable);
            itemImage.setScaling(Scaling.fit);
            this.add(itemImage);
        }
    }

    /**
     * Adds nothing when useFallback is off.
     */
    private void addFallbackImage() {
        if (useFallback) {
            Drawable fallbackDrawable = null;
            fallbackDrawable = assets.getDrawable("avatar/missing");

            Image itemImage = new Image(fallbackDrawable);
            itemImage.setScaling(Scaling.fit);
            this.add(itemImage);
        }
    }
}
