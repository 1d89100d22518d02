/*
 * Handles proxy calls for an identifier-listener interface that is loaded by reflection. When the
 * OnSupport callback arrives, it reads three identifiers from the supplier object through getOAID,
 * getVAID and getAAID, looked up on the class named at construction. For the older supplier class
 * it also calls shutDown. It then passes the identifiers to the OnOAIDGetListener.
 */
package com.lzx.deviceinfograb.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 处理接口反射调用的回调处理类
 */
public class RefelectCallbackHandler implements InvocationHandler {
    /**
     * Fully qualified name of the supplier class. Its getters are looked up on this class, so it
     * must match the runtime type of args[1].
     */
    private String className;
    public static String CLASS_IDSUPPLIER_1_10_10 = "com.bun.miitmdid.supplier.IdSupplier";
    public static String CLASS_IDSUPPLIER_1_10_13 = "com.bun.supplier.IdSupplier";
    public static String CLASS_IIDENTIFIER_LISTENER_1_10_10 = "com.bun.miitmdid.core.IIdentifierListener";
    public static String CLASS_IIDENTIFIER_LISTENER_1_10_13 = "com.bun.supplier.IIdentifierListener";
    /**
     * 获取OAID的回调
     */
    private OnOAIDGetListener listener;

    public RefelectCallbackHandler(String className, OnOAIDGetListener listener) {
        this.listener = listener;
        this.className = className;
    }

    /**
     * 接口中的方法调用的时候会调用这个方法
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if ("OnSupport".equals(methodName)) { // 如果是获取oaid的方法，先从返回值中拿到对象，通过反射拿到里边的oaid数据
            // OnSupport is expected to receive a Boolean first and the supplier second. A null
            // first argument would fail here when unboxed.
            boolean supported = (Boolean) args[0];
            if (supported && args[1] != null) {
                Class<?> cls = Class.forName(className);

                Method getOaidMethod = cls.getMethod("getOAID");
                Method getVaidMethod = cls.getMethod("getVAID");
                Method getAaidMethod = cls.getMethod("getAAID");
                Object oaid = getOaidMethod.invoke(args[1]);
                Object vaid = getVaidMethod.invoke(args[1]);
                Object aaid = getAaidMethod.invoke(args[1]);
                // shutDown is invoked only when the class name is the 1.10.10 supplier. The
                // 1.10.13 supplier is left as is.
                if (className.equals(CLASS_IDSUPPLIER_1_10_10)) {
                    Method shutDownMethod = cls.getMethod("shutDown");
                    shutDownMethod.invoke(args[1]);
                }
                if (listener != null) {
                    // The array order is oaid, vaid, aaid. Each value is cast, so a non-String
                    // getter result throws ClassCastException.
                    String[] array = {(String) oaid, (String) vaid, (String) aaid};
                    listener.onOAIDGet(array);
                }
            }
        }
        // Every intercepted method, OnSupport included, returns null. The handler therefore fits
        // only interface methods that return void or a reference type.
        return null;
    }

    public interface OnOAIDGetListener {
        void onOAIDGet(String[] ids);
    }
}
