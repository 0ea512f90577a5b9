/*
 * Holds two LiveData values shared by the home screens of one activity: SliderAdapter writes the
 * menu code a slide opens and pauses the slider on touch, and observers react.
 */
package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the home screens of one activity: the menu code to open next and whether the banner
 * slider may advance.
 */
public class ApiViewModel extends ViewModel {
    private final MutableLiveData<String> menuCode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sliderActive = new MutableLiveData<>();

    public MutableLiveData<String> getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String code) {
        // setValue must run on the main thread; the slider's click and touch listeners call these
        // setters there.
        menuCode.setValue(code);
    }

    public MutableLiveData<Boolean> getSliderActive() {
        return sliderActive;
    }

    public void setSliderActive(Boolean active) {
        sliderActive.setValue(active);
    }
}
