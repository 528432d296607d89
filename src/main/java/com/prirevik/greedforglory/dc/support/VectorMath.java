/*
 * Angle helpers for 3D directions, working in degrees. directionAngles subtracts start from finish
 * in a pooled temporary vector, then toEulerAngles turns it into yaw, pitch and a zero roll.
 * shortestAngles rewrites each component of a target angle vector in place to its equivalent
 * nearest the original.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.math.Vector3;

public class VectorMath {
	// Generates the angles of the direction from start to finish

    public static Vector3 directionAngles(Vector3 start, Vector3 finish) {
        Vector3 direction = VectorPool.obtainVector3().set(finish).sub(start);
        Vector3 angles = toEulerAngles(direction);
        // The temporary goes back to the pool before returning; the result is a new Vector3 from
        // toEulerAngles and is not pooled.
        VectorPool.free(direction);
        return angles;
    }

    // converts a direction vector from origin to a Euler angle
    public static Vector3 toEulerAngles(Vector3 direction) {
        // Yaw comes from atan(x/z), which lies in (-90, 90), and is shifted by 180 when z is
        // negative. For example, (1, 0, -1) gives -45 + 180 = 135.
        float yaw = (float) Math.toDegrees(Math.atan(direction.x / direction.z));
        if (direction.z < 0) yaw = yaw + 180;

        double twoDSqrdDistance = Math.sqrt((direction.x * direction.x) + (direction.z * direction.z));
        // Pitch is the negated elevation over the horizontal length, so upward directions get
        // negative pitch; for example, (0, 1, 1) gives -45.
        float pitch = -1f * (float) Math.toDegrees(Math.atan(direction.y / twoDSqrdDistance));
        return new Vector3(yaw, pitch, 0);
    }

    public static void shortestAngles(Vector3 original, Vector3 destination) {
        // Mutates destination in place, one component at a time.
        destination.x = shortestAngleTo(original.x, destination.x);
        destination.y = shortestAngleTo(original.y, destination.y);
        destination.z = shortestAngleTo(original.z, destination.z);
    }

    /**
     * Adjusts the destination angle to lie within 180 degrees of origin.
     */
    public static float shortestAngleTo(float origin, float destination) {
        // Example: origin 10 and destination 350 differ by 340, and 360 - 340 = 20. The
        // destination is above the origin, so the result is 10 - 20 = -10.
        float difference = Math.abs(destination - origin);
        if (difference > 180) {
            difference = (360 - (difference % 360));
            if (difference < 180) {
                if (destination > origin) {
                    destination = origin - difference;
                } else {
                    destination = origin + difference;
                }
            }
        }
        return destination;
    }

}
