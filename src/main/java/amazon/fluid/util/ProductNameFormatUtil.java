package amazon.fluid.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

/**
 * Formats a message that names the device's product where the product name is known.
 */
public final class ProductNameFormatUtil {
    private ProductNameFormatUtil() {
    }

    /**
     * With a product name, the product-name message gets it as its first argument, followed by
     * args; without one, the generic message gets args alone.
     */
    public static String format(Resources resources, int productNameMessageId, int genericMessageId,
            Object... args) {
        if (TextUtils.isEmpty(Build.MODEL)) {
            return resources.getString(genericMessageId, args);
        }
        Object[] arguments = new Object[args.length + 1];
        arguments[0] = Build.MODEL;
        System.arraycopy(args, 0, arguments, 1, args.length);
        return resources.getString(productNameMessageId, arguments);
    }
}
