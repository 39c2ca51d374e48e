package com.jalrirel.xinby.mvvm.view_model;

import androidx.lifecycle.ViewModel;

/** The view model the home and mine tabs ask for; they keep no state in it. */
public class TestViewModel extends ViewModel {
}
