/*
 * Builds plugin objects for the payment-channel, ID and account interfaces by loading a class by
 * name and calling its no-argument constructor through reflection. Each object is then cached in a
 * static map for its kind, keyed by jarPath. A later call with the same jarPath returns the cached
 * object without looking at clazzName. Reflection failures are logged and yield null, but a
 * ClassCastException from a class that lacks the requested interface is not caught. The one
 * HubFactory comes from getInstance, and the three maps are static and shared by every caller.
 */
package com.melsavan.sdk.main;

import com.melsavan.interfaces.AccountSDKInterface;
import com.melsavan.interfaces.IDSDKInterface;
import com.melsavan.interfaces.PayChannelInterface;
import com.melsavan.utils.Logger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

/**
 * 使用反射的方式实例化插件类，单例模式
 */
class HubFactory {
    private String TAG = HubFactory.class.getSimpleName();

    private static HubFactory instance = null;
    /**
     * Payment-channel cache keyed by jarPath; a stored null counts as absent, so a failed or
     * constructor-less class is tried again on the next call.
     */
    private static HashMap payChannels = new HashMap();
    /**
     * Same caching, for IDSDKInterface objects.
     */
    private static HashMap idSdks = new HashMap();
    /**
     * Same caching, for AccountSDKInterface objects.
     */
    private static HashMap accountSdks = new HashMap();

    private HubFactory() {
    }

    /**
     * Lazy creation; synchronized so two first callers cannot each build their own instance.
     */
    public static synchronized HubFactory getInstance() {
        if (instance == null) {
            instance = new HubFactory();
        }
        return instance;
    }

    public PayChannelInterface creatPayChannel(String jarPath, String clazzName) {
        // Lookup uses only jarPath: a second call with the same path and a different clazzName
        // still gets the first object.
        PayChannelInterface sdkInstance = (PayChannelInterface) payChannels.get(jarPath);
        if (sdkInstance == null) {
            try {
                // Class.forName resolves the name through the loader that loaded HubFactory, so
                // the class must already be reachable there; jarPath plays no part in loading.
                Class clazz = Class.forName(clazzName);
                // setAccessible(true) lets a private constructor be called too; the no-argument one
                // is used, wherever it is declared.
                Constructor[] cons = clazz.getDeclaredConstructors();
                AccessibleObject.setAccessible(cons, true);
                for (Constructor con : cons) {
                    // Only the first zero-parameter constructor found is used; if the class has
                    // none, sdkInstance stays null.
                    if (con.getParameterTypes().length == 0) {
                        sdkInstance = (PayChannelInterface) con.newInstance();
                        break;
                    }
                }
                // Runs even when sdkInstance is null, storing null under jarPath.
                payChannels.put(jarPath, sdkInstance);
                return sdkInstance;

            } catch (ClassNotFoundException e) {
                Logger.error("实例化支付插件" + clazzName + "失败:类文件找不到");
                e.printStackTrace();
            } catch (InstantiationException e) {
                Logger.error("实例化支付插件" + clazzName + "失败:实例化异常");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Logger.error("实例化支付插件" + clazzName + "失败:无法访问当前类/方法异常 IllegalAccessException");
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                Logger.error("实例化支付插件" + clazzName + "失败:参数错误异常");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Logger.error("实例化支付插件" + clazzName + "失败:构造方法内部异常 InvocationTargetException");
                e.printStackTrace();
            }
        }
        // Reached on a cache hit, or after a caught exception, in which case the value is null.
        return sdkInstance;
    }

    public IDSDKInterface creatIDInterface(String jarPath, String clazzName) {
        IDSDKInterface idinstance = (IDSDKInterface) idSdks.get(jarPath);
        Class clazz;
        try {
            // The cache check sits inside the try here, unlike creatPayChannel, but the outcome
            // matches: a cached object goes straight to the final return.
            if (idinstance == null) {
                clazz = Class.forName(clazzName);
                Constructor[] cons = clazz.getDeclaredConstructors();
                AccessibleObject.setAccessible(cons, true);
                for (Constructor con : cons) {
                    if (con.getParameterTypes().length == 0) {
                        idinstance = (IDSDKInterface) con.newInstance();
                        break;
                    }
                }
                idSdks.put(jarPath, idinstance);
                return idinstance;
            }
        } catch (ClassNotFoundException e) {
            Logger.error("实例化账号插件" + clazzName + "失败:类文件找不到");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Logger.error("实例化账号插件" + clazzName + "失败:实例化异常");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Logger.error("实例化账号插件" + clazzName + "失败:无法访问当前类/方法异常 IllegalAccessException");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Logger.error("实例化账号插件" + clazzName + "失败:参数错误异常");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Logger.error("实例化账号插件" + clazzName + "失败:构造方法内部异常 InvocationTargetException");
            e.printStackTrace();
        }
        return idinstance;
    }

    /**
     * Same pattern as creatIDInterface, for account objects in the accountSdks map.
     */
    public AccountSDKInterface createAccountInterface(String jarPath, String clazzName) {
        AccountSDKInterface accountInstance = (AccountSDKInterface) accountSdks.get(jarPath);
        Class clazz;
        try {
            if (accountInstance == null) {
                clazz = Class.forName(clazzName);
                Constructor[] cons = clazz.getDeclaredConstructors();
                AccessibleObject.setAccessible(cons, true);
                for (Constructor con : cons) {
                    if (con.getParameterTypes().length == 0) {
                        accountInstance = (AccountSDKInterface) con.newInstance();
                        break;
                    }
                }
                accountSdks.put(jarPath, accountInstance);
                return accountInstance;
            }

        } catch (ClassNotFoundException e) {
            Logger.error("实例化账户插件" + clazzName + "失败:类文件找不到");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Logger.error("实例化账户插件" + clazzName + "失败:实例化异常");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Logger.error("实例化账户插件" + clazzName + "失败:无法访问当前类/方法异常 IllegalAccessException");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Logger.error("实例化账户插件" + clazzName + "失败:参数错误异常");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Logger.error("实例化账户插件" + clazzName + "失败:构造方法内部异常 InvocationTargetException");
            e.printStackTrace();
        }
        return accountInstance;
    }

    private static class JarLoader {
        /**
         * 加载jar
         *
         * @param jarPath jar包路径
         * @return ClassLoader
         * @throws MalformedURLException MalformedURLException
         */
        public static URLClassLoader loadJar(String jarPath) throws MalformedURLException {
            // jarPath must be a URL string with a scheme such as file:; a bare path makes new URL
            // throw MalformedURLException.
            URL url = new URL(jarPath);
            URL[] urls = {url};
            return new URLClassLoader(urls);
        }
    }

    private static class ClazzLoader {
        /**
         * The loader asks its parent first, and searches its own URLs only if the parent cannot
         * find classPath.
         */
        public static Class instance(URLClassLoader classLoader, String classPath) throws ClassNotFoundException {
            return classLoader.loadClass(classPath);
        }
    }


}
