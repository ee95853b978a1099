/*
 * Turns touches on a RecyclerView into item click, long-click, selection and scroll callbacks for
 * one listener object, which may implement any mix of the nested interfaces. The constructor
 * inspects the listener's type and installs a touch listener and a scroll listener as needed. Taps
 * are detected by a gesture detector fed from onInterceptTouchEvent, which maps the touched child
 * to its adapter position; long presses are resolved in the detector's own callback. All
 * collaborators are held weakly and rechecked on each use.
 */
package app.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class RecyclerTouchHandler {

	/**
	 * Every callback fetches the referent first and quietly returns once it has been cleared.
	 */
	private final WeakReference<RecyclerView> recyclerRef;
	private final GestureDetector gestureDetector;
	private WeakReference<OnItemClickListener> itemClickRef = new WeakReference<>(null);
	private WeakReference<OnItemLongClickListener> longClickRef = new WeakReference<>(null);
	private WeakReference<SelectionCallback> selectionRef = new WeakReference<>(null);
	private WeakReference<OnScrollPositionListener> scrollRef = new WeakReference<>(null);

	public RecyclerTouchHandler(RecyclerView recyclerView, Object listener) {
		this.recyclerRef = new WeakReference<>(recyclerView);
		this.gestureDetector = new GestureDetector(
			recyclerView.getContext(),
			new GestureDetector.SimpleOnGestureListener() {
				// Returning true here makes onTouchEvent report true only for a completed single
				// tap, which is what lets the intercept path go on.
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

				// Resolves the pressed child to an adapter position and skips presses on empty
				// space or on children without a bound position.
				@Override
				public void onLongPress(MotionEvent e) {
					RecyclerView recycler = recyclerRef.get();
					if (recycler == null)
						return;
					OnItemLongClickListener itemLongClickListener = longClickRef.get();
					if (itemLongClickListener == null)
						return;
					View child = recycler.findChildViewUnder(e.getX(), e.getY());
					if (child == null)
						return;
					int pos = recycler.getChildAdapterPosition(child);
					if (pos == RecyclerView.NO_POSITION)
						return;
					recycler.getAdapter();
					if (pos < 0)
						return;
					itemLongClickListener.onItemLongClick(recycler, child, pos);
				}
			}
		);
		// A SelectionCallback is recorded only when the listener is also an OnItemClickListener.
		// The touch listener is added only once, even when the listener implements both click
		// interfaces.
		if (listener instanceof OnItemClickListener) {
			setItemClickListener((OnItemClickListener) listener);
			if (listener instanceof SelectionCallback)
				this.selectionRef = new WeakReference<>((SelectionCallback) listener);
		}
		if (listener instanceof OnItemLongClickListener) {
			this.longClickRef = new WeakReference<>((OnItemLongClickListener) listener);
			// A long-click-only listener still needs the touch listener to feed the gesture detector.
			if (!(listener instanceof OnItemClickListener))
				recyclerView.addOnItemTouchListener(this.touchListener);
		}
		if (listener instanceof OnScrollPositionListener)
			setScrollListener((OnScrollPositionListener) listener);
	}

	/**
	 * Passing null detaches the touch listener, which also stops the feeding of tap and long-press
	 * detection.
	 */
	private void setItemClickListener(OnItemClickListener listener) {
		this.itemClickRef = new WeakReference<>(listener);
		final RecyclerView recyclerView = this.recyclerRef.get();
		if (recyclerView == null)
			return;
		if (listener != null) {
			recyclerView.addOnItemTouchListener(this.touchListener);
		} else {
			recyclerView.removeOnItemTouchListener(this.touchListener);
		}
	}

	private void setScrollListener(OnScrollPositionListener listener) {
		this.scrollRef = new WeakReference<>(listener);
		final RecyclerView recyclerView = this.recyclerRef.get();
		if (recyclerView == null)
			return;

		// This replaces any scroll listener set the same way. The posted call gives one first
		// report on the next main-loop turn, using the recycler's own scroll offsets.
		recyclerView.setOnScrollListener(this.scrollListener);
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				scrollListener.onScrolled(recyclerView, recyclerView.getScrollX(), recyclerView.getScrollY());
			}
		});
	}

	private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
			View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());
			if (childView == null)
				return false;
			if (!gestureDetector.onTouchEvent(event))
				return false;

			int position = recyclerView.getChildAdapterPosition(childView);
			if (position == RecyclerView.NO_POSITION)
				return false;
			recyclerView.getAdapter();
			if (position < 0)
				return false;

			SelectionCallback selectionCallback = selectionRef.get();
			// With an unlocked selection callback, a tap is a plain click and is consumed without
			// reaching the child.
			if (selectionCallback != null && !selectionCallback.isSelectionLocked()) {
				OnItemClickListener clickListener = itemClickRef.get();
				if (clickListener != null) {
					clickListener.onItemClick(recyclerView, childView, position);
					return true;
				}
			}

			// Let the child view handle the tap first; the event is consumed only when it selects an item
			MotionEvent childEvent = MotionEvent.obtain(event);
			try {
				// The event arrives in recycler coordinates, so the copy is shifted into the
				// child's coordinate space.
				childEvent.offsetLocation(-childView.getLeft(), -childView.getTop());
				boolean handled = childView.dispatchTouchEvent(childEvent);
				// The child ignored the tap, so a click is reported, but false is returned so the
				// recycler keeps handling the gesture.
				if (!handled) {
					OnItemClickListener clickListener = itemClickRef.get();
					if (clickListener != null) {
						clickListener.onItemClick(recyclerView, childView, position);
					}
					return false;
				}
				// Reached when selection is locked or absent, or no click listener is set, and the
				// child took the tap; the event is consumed only when a selection callback exists.
				if (selectionCallback != null) {
					selectionCallback.onSelect(position);
					return true;
				}
				return false;
			} finally {
				childEvent.recycle();
			}
		}

		@Override
		public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
		}
	};

	private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			OnScrollPositionListener scrollListener = scrollRef.get();
			// Settling to idle is reported as a zero delta, giving the listener a scroll-ended
			// signal.
			if (scrollListener != null && newState == RecyclerView.SCROLL_STATE_IDLE)
				scrollListener.onScrolled(0, 0);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int deltaX, int deltaY) {
			super.onScrolled(recyclerView, deltaX, deltaY);
			OnScrollPositionListener scrollListener = scrollRef.get();
			if (scrollListener != null)
				scrollListener.onScrolled(deltaX, deltaY);
		}
	};

	public interface OnItemClickListener {
		/**
		 * Called when an item in the RecyclerView is clicked.
		 *
		 * @param recyclerView The RecyclerView in which the click occurred
		 * @param itemView     The view that was clicked
		 * @param position     The position of the clicked item
		 */
		void onItemClick(RecyclerView recyclerView, View itemView, int position);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(RecyclerView recyclerView, View itemView, int position);
	}

	public interface OnScrollPositionListener {
		void onScrolled(int dx, int dy);
	}

	/**
	 * Lets a listener turn taps into selection: while unlocked, taps go to onItemClick; while
	 * locked, taps the child consumes go to onSelect.
	 */
	public interface SelectionCallback {
		boolean isSelectionLocked();

		void onSelect(int position);
	}
}
