/*
 * Hands out reusable Vector2, Vector3, Rectangle, Matrix4 and BoundingBox objects, one static pool
 * per type, so scratch math need not allocate each time. Each obtain method takes an object from
 * its type's pool, or has the pool make a new one when it is empty. The matching free overload
 * puts it back. A caller frees only what it obtained and stops using an object once it is freed.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Pool;

/**
 * Shared pools of the math objects used for scratch work. An obtained object keeps whatever values
 * it had when freed, so callers set it before use.
 */
public class VectorPool {
    /**
     * These four fields have the raw Pool type, so their obtain returns Object and each getter
     * below casts the result; the bounding box pool is typed and needs no cast.
     */
    private static final Pool vector2Pool = new Vector2Pool();
    private static final Pool vector3Pool = new Vector3Pool();
    private static final Pool rectanglePool = new RectanglePool();
    private static final Pool matrix4Pool = new Matrix4Pool();
    private static final Pool<BoundingBox> boundingBoxPool = new Pool<BoundingBox>() {
        // Pool calls newObject only when it has no freed box left to hand out.
        @Override
        protected BoundingBox newObject() {
            return new BoundingBox();
        }
    };

    public static Vector2 obtainVector2() {
        return (Vector2) vector2Pool.obtain();
    }

    public static Vector3 obtainVector3() {
        return (Vector3) vector3Pool.obtain();
    }

    public static Rectangle obtainRectangle() {
        return (Rectangle) rectanglePool.obtain();
    }

    public static Matrix4 obtainMatrix() {
        return (Matrix4) matrix4Pool.obtain();
    }

    public static BoundingBox obtainBoundingBox() {
        return boundingBoxPool.obtain();
    }

    /**
     * The overload is chosen by the argument's static type, so each object goes back to the pool
     * of its own class.
     */
    public static void free(Vector2 vector) {
        vector2Pool.free(vector);
    }

    public static void free(Vector3 vector) {
        vector3Pool.free(vector);
    }

    public static void free(Rectangle rectangle) {
        rectanglePool.free(rectangle);
    }

    public static void free(Matrix4 matrix) {
        matrix4Pool.free(matrix);
    }

    public static void free(BoundingBox box) {
        boundingBoxPool.free(box);
    }
}
