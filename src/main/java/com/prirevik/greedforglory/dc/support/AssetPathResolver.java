/*
 * Maps asset file names to libGDX file handles for an asset loader, and sends a fixed list of
 * model and UI files through a lookup that prefers external storage. The static initializer fills
 * the model and UI sets, copies both into the preload set that resolve consults, and builds the
 * placeholder tables. A preloaded name is tried under the external asset folder, then in internal
 * storage. If neither exists, it is swapped for a placeholder chosen by its parent folder and file
 * extension. Every other name resolves straight to internal storage.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Resolves asset paths, looking up some assets in external storage first and
 * falling back to placeholder models when a model file does not exist.
 */
public class AssetPathResolver implements FileHandleResolver {
    /**
     * Names are relative to the asset root and carry no external folder prefix, so they can be
     * compared with the stripped names in resolve.
     */
    private static final HashSet<String> uiFiles = new HashSet<>();
    private static final HashSet<String> modelFiles = new HashSet<>();
    /**
     * Holds both the model and UI sets; only names in here go through the
     * external-then-placeholder lookup.
     */
    private static final HashSet<String> preloadFiles = new HashSet<>();
    /**
     * This set is public and mutable, but only the static initializer below fills it;
     * isPlaceholder checks names against it.
     */
    public static final Set<String> placeholderFiles;
    /**
     * Keys are extensions including the dot. The unit table is used for files in a folder named
     * units, and the building table for any other folder.
     */
    private static final Map<String, String> unitPlaceholders;
    private static final Map<String, String> buildingPlaceholders;
    static {
        modelFiles.add("models/buildings/Eye_Tower_Level1.sm");
        modelFiles.add("models/buildings/Eye_Tower_Level2.sm");
        modelFiles.add("models/buildings/Eye_Tower_Level3.sm");
        modelFiles.add("models/buildings/Eye_Tower_Runes.kan");
        modelFiles.add("models/buildings/Eye_Tower.etcx");
        modelFiles.add("models/units/Stone_Golem.etcx");
        modelFiles.add("models/units/Stone_Golem.kan");
        modelFiles.add("models/units/Druid.etcx");
        modelFiles.add("models/units/Druid.kan");
        modelFiles.add("models/units/Balrog.kan");
        modelFiles.add("models/units/Balrog.etcx");
        uiFiles.add("ui/avatar_items.atlas");
        uiFiles.add("ui/avatar_items.etc1");
        uiFiles.add("ui/avatar_items2.etc1");
        uiFiles.add("ui/avatar_items3.etc1");
        uiFiles.add("ui/avatar_items4.etc1");
        uiFiles.add("ui/avatar_items5.etc1");
        uiFiles.add("ui/events_external.atlas");
        uiFiles.add("ui/events_external.etc1");
        uiFiles.add("ui/events_external2.etc1");
        uiFiles.add("ui/events_external3.etc1");
        uiFiles.add("ui/events_external4.etc1");
        uiFiles.add("ui/events_external5.etc1");
        Iterator<String> it = modelFiles.iterator();
        while (it.hasNext()) {
            preloadFiles.add(it.next());
        }
        it = uiFiles.iterator();
        while (it.hasNext()) {
            preloadFiles.add(it.next());
        }
        placeholderFiles = new HashSet<>();
        placeholderFiles.add("models/units/Placeholder_Unit.kan");
        placeholderFiles.add("models/units/Placeholder_Unit.cim");
        placeholderFiles.add("models/buildings/Placeholder_Building.sm");
        placeholderFiles.add("models/buildings/Placeholder_Building.cim");
        placeholderFiles.add("models/buildings/Placeholder_Ground_2x2.cim");
        placeholderFiles.add("models/buildings/Placeholder_Ground_3x3.cim");
        placeholderFiles.add("models/buildings/Placeholder_Ground_4x4.cim");
        placeholderFiles.add("models/buildings/Placeholder_Ground_5x5.cim");
        unitPlaceholders = new HashMap<>();
        unitPlaceholders.put(".kan", "models/units/Placeholder_Unit.kan");
        unitPlaceholders.put(".sm", "models/buildings/Placeholder_Building.sm");
        unitPlaceholders.put(".etcx", "models/units/Placeholder_Unit.cim");
        unitPlaceholders.put(".cim", "models/units/Placeholder_Unit.cim");
        buildingPlaceholders = new HashMap<>();
        buildingPlaceholders.put(".kan", "models/units/Placeholder_Unit.kan");
        buildingPlaceholders.put(".sm", "models/buildings/Placeholder_Building.sm");
        buildingPlaceholders.put(".etcx", "models/buildings/Placeholder_Building.cim");
        // The two tables agree on .kan and .sm but differ on .etcx and .cim; a missing building
        // .cim falls back to the 3x3 ground model.
        buildingPlaceholders.put(".cim", "models/buildings/Placeholder_Ground_3x3.cim");
    }

    @Override
    public FileHandle resolve(String filename) {
        // The prefix is 23 characters long, so "Greed for Glory/Assets/ui/avatar_items.atlas"
        // becomes "ui/avatar_items.atlas", which is in the preload set. A null filename throws
        // here.
        if (filename.startsWith("Greed for Glory/Assets/")) {
            filename = filename.substring(23);
        }
        if (preloadFiles.contains(filename)) {
            return findFile(filename);
        }
        // Names that are not preloaded, stripped or not, get an internal handle with no existence
        // check.
        return Gdx.files.internal(filename);
    }

    // External storage first, then internal, then a placeholder matching the file's extension
    private FileHandle findFile(String filename) {
        FileHandle file = Gdx.files.external("Greed for Glory/Assets/" + filename);
        if (!file.exists()) {
            file = Gdx.files.internal(filename);
            if (!file.exists()) {
                Map<String, String> placeholderMap;
                // Only the immediate parent folder name counts, so "models/units/Druid.kan"
                // selects the unit table and "models/buildings/Eye_Tower.etcx" the building table.
                String resourceType = file.parent().file().getName();
                if (resourceType.equals("units")) {
                    placeholderMap = unitPlaceholders;
                } else {
                    placeholderMap = buildingPlaceholders;
                }
                // Matching is by substring, not suffix, and HashMap key order is unspecified, so
                // the first key found in the name wins. Example: a missing
                // "models/units/Druid.kan" returns "models/units/Placeholder_Unit.kan".
                for (String extensionType : placeholderMap.keySet()) {
                    if (filename.contains(extensionType)) {
                        return Gdx.files.internal(placeholderMap.get(extensionType));
                    }
                }
                // No extension matched, so the internal handle is returned as is, although that
                // file does not exist.
                return Gdx.files.internal(filename);
            }
        }
        return file;
    }

    /**
     * The iterator runs over the set itself rather than a copy, in unspecified order.
     */
    public static Iterator<String> uiFileIterator() {
        return uiFiles.iterator();
    }

    /**
     * The match is exact, so a name that still carries the external folder prefix is not
     * recognised.
     */
    public static boolean isPlaceholder(String fileName) {
        return placeholderFiles.contains(fileName);
    }
}
