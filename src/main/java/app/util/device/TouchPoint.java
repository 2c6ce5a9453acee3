/*
 * Shared static touch coordinates, held as doubles and readable or writable from any class.
 */
package app.util.device;

public class TouchPoint {

    public static double x, y;
}
