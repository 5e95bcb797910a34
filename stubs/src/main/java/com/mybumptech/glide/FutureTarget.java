// Stand-in for the relocated image loader's future result of submit().
package com.mybumptech.glide;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R> {
}
