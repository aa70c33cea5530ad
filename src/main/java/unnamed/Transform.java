/*
 * The constructor accepts four float values and an int type but stores none of them.
 */
package unnamed;

public final class Transform {
    public Transform(float m00, float m01, float m10, float m11, int type) {
    }
}
