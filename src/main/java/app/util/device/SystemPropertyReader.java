/*
 * Reads Android system properties through reflection on the SystemProperties class. initReflection
 * looks up the class and its methods only while propertyClass is null. getProperty invokes get
 * with the key and returns null when that call throws. Each getProperty call also logs every
 * public method of the class.
 */
package app.util.device;

import android.util.Log;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    public static Method getMethod = null;
    public static Method getIntMethod = null;
    public static Class<?> propertyClass = null;
    public static Method[] methods = null;

    /**
     * 使用反射访问android.os.SystemProperties的get和getInt方法
     */
    public static String getProperty(String key) {
        initReflection();

        String result = null;
        try {
            // get is static, so invoke ignores the class object passed as its receiver.
            result = (String) getMethod.invoke(propertyClass, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (Method method : methods) {
            Log.i("*******Method********", method.toString());
        }
        return result;
    }

    public static void initReflection() {
        try {
            if (null == propertyClass) {
                propertyClass = Class.forName("android.os.SystemProperties");
                getMethod = propertyClass.getDeclaredMethod("get", String.class);
                getIntMethod = propertyClass.getDeclaredMethod("getInt", String.class, int.class);
                methods = propertyClass.getMethods();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
