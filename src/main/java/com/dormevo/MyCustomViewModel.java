package com.dormevo;

import androidx.lifecycle.ViewModel;

/**
 * Gives DormevoModule a viewModelScope for its credential coroutines.
 */
public class MyCustomViewModel extends ViewModel {

    public MyCustomViewModel() {
    }
}
