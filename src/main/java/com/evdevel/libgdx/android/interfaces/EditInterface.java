/*
 * Hidden Android text field that stands in for in-game text inputs: it draws nothing and records
 * the last touch it receives. When the game calls show with an Editable, it replays that touch to
 * focus itself and raise the soft keyboard. showNext copies the Editable's hint, value, length
 * limit and password setting into the view and into info, which onCreateInputConnection hands to
 * the keyboard. Each text change is committed back to the current Editable, and the next action
 * moves to the Editable returned by next(false).
 */
package com.evdevel.libgdx.android.interfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.evdevel.gdx.core.interfaces.Editable;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;

public class EditInterface extends EditText implements KeyBoardInterface {
	private InputFilter[] filters;
	private Info info;
	private MotionEvent event;
	private Editable editable;
	private Handler handler;


	/**
	 * Keyboard settings filled by showNext and read by onCreateInputConnection.
	 */
	class Info {
		public int imeOptions;
		public int actionId;
		public String actionLabel;
		public int inputType;
	}

	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.imeOptions=info.imeOptions;
		outAttrs.inputType=info.inputType;
		outAttrs.actionId=info.actionId;
		outAttrs.actionLabel=info.actionLabel;
		return super.onCreateInputConnection(outAttrs);
	}

	@Override
	public void onEditorAction(int actionCode) {
		switch (actionCode) {
		case EditorInfo.IME_ACTION_NEXT:
			if(editable!=null){
				// editable is cleared before showNext so no commit reaches the old input; when no
				// next input exists the default action runs.
				Editable e = editable.next(false);
				editable = null;
				if(e!=null)
					showNext(e);
				else
					super.onEditorAction(actionCode);
			}else{
				super.onEditorAction(actionCode);
			}
			break;
		default:
			super.onEditorAction(actionCode);
			break;
		}
	}

	

	public EditInterface(Context context) {
		super(context);
		
		editable = null;
		// The handler belongs to the constructing thread, so posted text and hint updates run
		// there.
		handler = new Handler();
		setPadding(0, 0, 0, 0);
		setSingleLine(true);
		filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE);
		setFilters(filters);

		info = new Info();

	}

	private void doEvent(MotionEvent e) {
		super.onTouchEvent(e);
	}

	@Override
	public void show(final Editable e) {
		editable = null;
		// Without a recorded touch there is nothing to replay, so the keyboard is not raised.
		if (event == null )
			return;
		if(e==null)return ;
		handler.post(new Runnable() {
			public void run() {
				showNext(e);
				requestFocus();
				// doEvent calls the base touch handling, bypassing the override that only records.
				doEvent(event);

			}

		});
	}

	private void showNext(Editable e) {
		String value =e.getValue();
		if (e.isPassWord()) {
			info.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		} else {
			info.inputType =  InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		}
		filters[0] = new InputFilter.LengthFilter(e.getMaxLength());
		setInputType(info.inputType);
		if (e.hasNext(false)) {
			info.imeOptions = EditorInfo.IME_ACTION_NEXT;
			info.actionId = EditorInfo.IME_ACTION_NEXT;
			info.actionLabel = "下一步";
		} else {
			info.imeOptions = EditorInfo.IME_ACTION_DONE;
			info.actionId = EditorInfo.IME_ACTION_DONE;
			info.actionLabel = "完成";
		}
		setHit(e.getHint() == null ? "" : e.getHint());
		if (value != null)
			setValue(value);
		else
			setValue("");



		// setValue is posted, so its text change runs after this assignment and onTextChanged
		// commits the shown value to e.
		editable = e;
	}

	// Only remembers a copy of the touch, since the framework recycles e after dispatch; it is
	// replayed when an editable is shown.
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		event = MotionEvent.obtain(e);
		return false;
	}

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public void setValue(final String value) {
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				setText(value);
			}
		});
	}

	@Override
	public void setHit(final String hit) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setHint(hit);
			}
		});
	}

	@Override
	public String getValue() {
		return getText().toString();
	}

	@Override
	public void show(boolean visibil) {	
	}

	@Override
	public void setPassword(boolean ispass) {
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if(editable!=null)
			editable.commit(getValue());
	}
}
