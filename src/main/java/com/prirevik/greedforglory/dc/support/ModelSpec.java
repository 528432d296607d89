package com.prirevik.greedforglory.dc.support;

/**
 * One piece of scenery for EnvModelLoader: its model or animation file, its texture and how the
 * texture is drawn. An alphaTest below 0 means no alpha test.
 */
public class ModelSpec {
    public final String specPath;
    public final String texturePath;
    public final boolean blended;
    public final float alphaTest;
    public final boolean repeatWrap;

    public ModelSpec(String specPath, String texturePath, boolean blended, float alphaTest, boolean repeatWrap) {
        this.specPath = specPath;
        this.texturePath = texturePath;
        this.blended = blended;
        this.alphaTest = alphaTest;
        this.repeatWrap = repeatWrap;
    }
}
