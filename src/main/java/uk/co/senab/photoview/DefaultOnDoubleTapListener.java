package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Double-tap listener that steps the scale from minimum to medium to maximum
 * and back, and reports confirmed single taps on the photo or the view.
 * 
 * @see GestureDetector
 * @see GestureDetector.OnDoubleTapListener
 */
public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	private PhotoViewAttacher delegate;

	/**
	 * Default constructor
	 * 
	 * @param photoViewAttacher - attacher that owns this DefaultOnDoubleTapListener
	 */
	public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
		setDelegate(photoViewAttacher);
	}

	/**
	 * Allows the attacher to be changed.
	 * 
	 * @param newDelegate - new attacher to 'own' this DefaultOnDoubleTapListener
	 */
	public void setDelegate(PhotoViewAttacher newDelegate) {
		delegate = newDelegate;
	}

	/**
	 * See {@link android.view.GestureDetector.OnDoubleTapListener#onDoubleTap(android.view.MotionEvent)}
	 */
	@Override
	public boolean onDoubleTap(MotionEvent ev) {
		// Without an attacher, the double tap is not consumed.
		if (null == delegate) {
			return false;
		}
		// An ArrayIndexOutOfBoundsException here is swallowed, and the tap still counts as
		// consumed.
		try {
			float scale = delegate.getScale();
			float x = ev.getX();
			float y = ev.getY();
			// Cycles min, medium, max, min, zooming about the tap point. With scales 1, 1.75, 3:
			// 1.2 goes to 1.75, 2 goes to 3, 3 goes to 1.
			if (scale < delegate.getMediumScale()) {
				delegate.setScale(delegate.getMediumScale(), x, y, true);
			} else if (scale >= delegate.getMediumScale() && scale < delegate.getMaximumScale()) {
				delegate.setScale(delegate.getMaximumScale(), x, y, true);
			} else {
				delegate.setScale(delegate.getMinimumScale(), x, y, true);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		return true;
	}

	/**
	 * See {@link android.view.GestureDetector.OnDoubleTapListener#onDoubleTapEvent(android.view.MotionEvent)}
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * See {@link android.view.GestureDetector.OnDoubleTapListener#onSingleTapConfirmed(android.view.MotionEvent)}
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (null != delegate) {
			ImageView imageView = delegate.getImageView();

			if (null != delegate.getOnPhotoTapListener()) {
				final RectF displayRect = delegate.getDisplayRect();

				if (null != displayRect) {
					final float x = e.getX(), y = e.getY();

					// Check to see if the user tapped on the photo
					if (displayRect.contains(x, y)) {

						// Tap position relative to the drawn image, in 0..1. With left 100, width
						// 400 and x 300, the result is 0.5.
						float xResult = (x - displayRect.left) / displayRect.width();
						float yResult = (y - displayRect.top) / displayRect.height();

						delegate.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
						// A photo hit consumes the tap, and the view tap listener is skipped.
						return true;
					}
				}
			}
			// Reached when there is no photo listener, no rect, or the tap misses the photo. Raw
			// view coordinates are passed, and false is returned.
			if (null != delegate.getOnViewTapListener()) {
				delegate.getOnViewTapListener().onViewTap(imageView, e.getX(),
				        e.getY());
			}
		}
		return false;
	}

}
