// Stand-in for armadillo (at.favre.lib:armadillo, encrypted SharedPreferences), which is not served
// here. Armadillo.create(context, name)...build() hands on to the plain SharedPreferences file of
// that name (no encryption): every read and write goes to context.getSharedPreferences(name).
package at.favre.lib.armadillo;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class Armadillo {

    private Armadillo() {
    }

    public static Builder create(Context context, String prefName) {
        return new Builder(context, prefName);
    }

    public static final class Builder {
        private final Context context;
        private final String prefName;

        Builder(Context context, String prefName) {
            this.context = context;
            this.prefName = prefName;
        }

        /** The real library derives the key from the device; nothing to derive here. */
        public Builder encryptionFingerprint(Context context) {
            return this;
        }

        public ArmadilloSharedPreferences build() {
            final SharedPreferences plain = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            InvocationHandler handOn = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals": return proxy == args[0];
                            case "hashCode": return System.identityHashCode(proxy);
                            default: return "ArmadilloSharedPreferences(" + prefName + ")";
                        }
                    }
                    return method.invoke(plain, args);
                }
            };
            return (ArmadilloSharedPreferences) Proxy.newProxyInstance(
                    ArmadilloSharedPreferences.class.getClassLoader(),
                    new Class<?>[]{ArmadilloSharedPreferences.class}, handOn);
        }
    }
}
