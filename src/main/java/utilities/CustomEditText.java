package utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import utilities.DrawableClickListener.DrawablePosition;

/**
 * An EditText that tells its DrawableClickListener which of its compound drawables was tapped.
 */
public class CustomEditText extends EditText {

	private DrawableClickListener clickListener;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawableClickListener(DrawableClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
			DrawablePosition target = drawableAt(event.getX(), event.getY());
			if (target != null) {
				clickListener.onClick(target);
				// The tap belonged to the drawable, so the text field itself does not take it.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * getCompoundDrawables returns {left, top, right, bottom}; each is drawn inside the padding on
	 * its side, so a tap between that edge and the drawable's far side hits it.
	 */
	private DrawablePosition drawableAt(float x, float y) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width())
			return DrawablePosition.LEFT;
		if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width())
			return DrawablePosition.RIGHT;
		if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height())
			return DrawablePosition.TOP;
		if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height())
			return DrawablePosition.BOTTOM;
		return null;
	}
}
