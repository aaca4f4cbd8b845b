package app.note;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.jvm.functions.Function0;

/**
 * Lets a zero-argument Boolean function serve as the app bar's fallback navigate-up listener.
 */
public final class NavigateUpAdapter implements AppBarConfiguration.OnNavigateUpListener {
    public final Function0<Boolean> function;

    public NavigateUpAdapter(Function0<Boolean> function) {
        this.function = function;
    }

    @Override
    public boolean onNavigateUp() {
        // The Boolean is unboxed on return, so a null result from the function throws.
        return function.invoke();
    }
}
