/*
 * Returns the running Application found by reflection: a class is loaded by a decoded name, a
 * static no-argument method on it yields an object, and a no-argument method on that object gives
 * the Application.
 */
package app.context;

import android.app.Application;

import com.beingyi.encrypt.BYDecoder;
import com.beingyi.encrypt.StringPool;

import java.lang.reflect.Method;

import encoded.strings.keys.EncodedStringSource;

public class CurrentApplication {

    public static Application  getApplication(){
        Application application = null;
        String activityThreadClassName = getActivityThreadClassName();
        try {
            //反射调用方法
            Class<?> activityThreadClass = Class.forName(activityThreadClassName);
            Method activityThreadMethod = activityThreadClass.getMethod(getActivityThreadMethodName());
            // Passing null as the target works only for a static method; an instance method would
            // throw and land in the catch.
            Object activityThread = activityThreadMethod.invoke(null);
            Method applicationMethod = activityThreadClass.getMethod(getApplicationMethodName());
            application = (Application)applicationMethod.invoke(activityThread);
        } catch (Exception e) {
            // Any failure, including a bad cast, is only printed, so callers get null and must
            // check for it.
            e.printStackTrace();
        }
        return application;

    }

    public static String getApplicationMethodName() {
        // Each getter pairs one pool entry with its own key.
        String tempString = EncodedStringSource.applicationMethodNameKey();
        String s = BYDecoder.decode(StringPool.CtuwsˆˈˎˏˈᵎˊʼⁱⁱʼᵎˏˎᴵˆˋʿˎʾﹳﹳᵢˏיʼˉˎـˉstSXW, tempString);
        return s;

    }

    public static String getActivityThreadMethodName() {
        String tempString = EncodedStringSource.activityThreadMethodNameKey();
        String s = BYDecoder.decode(StringPool.QequjˎᴵـᐧﹳﹶﾞﾞˋⁱˊﾞﾞˏʼᴵˋʿᐧיˈـˆﹳﾞᐧˊʿʼtFcLd, tempString);
        return s;

    }

    public static String getActivityThreadClassName() {
        String tempString = EncodedStringSource.activityThreadClassNameKey();
        String s = BYDecoder.decode(StringPool.EckLVˉʾᵔˑᵔˈᵎᵎˆʽˈـʽﹳᵔʽٴˑˎᵢᵢﾞᵎˎᴵʿᴵⁱⁱᵔqfcwy, tempString);
        return s;

    }
}
