/*
 * Holds a fixed greeting string in LiveData for the home screen. It is set once in the constructor
 * and never changed afterwards.
 */
package app.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class HomeViewModel extends ViewModel {
    public final MutableLiveData<String> mutableText;
    public final LiveData<String> text;

    public HomeViewModel() {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        // Set at construction, so observers get this text on their first callback.
        liveData.setValue("This is home Fragment");
        mutableText = liveData;
        text = mutableText;
    }
}
