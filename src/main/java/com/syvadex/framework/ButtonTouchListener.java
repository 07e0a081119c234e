package com.syvadex.framework;

import android.view.View;

import java.util.List;

public interface ButtonTouchListener extends View.OnTouchListener {
	List<Bounds> getButtons();
}
