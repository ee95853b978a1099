/*
 * Draws a circular countdown whose arc shrinks from the top and drives itself with a Handler loop.
 * start sets duration, startTime and remaining and posts run every 50 ms. Each run recomputes
 * remaining from the clock, notifies the listener, beeps near the end and reposts until remaining
 * reaches zero. stop, resume and the time adjusters only change startTime and duration, which the
 * next run reads.
 */
package com.talvenix.abdominal.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import java.lang.ref.WeakReference;

import attrs.Styleables;

import sound.Beeper;

public class TimerView extends View implements Runnable {
	// полная длительность в миллисекундах
	private long duration;
	// системное время запуска таймера
	private long startTime;
	// время в миллисекундах до конца
	private long remaining;

	// значение таймера
	private String valueText = "";
	private float valueTextSize;

	// надпись на таймере
	private String labelText = "";
	private float labelTextSize;

	// порог следующего короткого сигнала
	private long beepInterval = 4000;

	// фоновый прямоугольник для закрашивания
	private final RectF bounds = new RectF();

	// разметка
	private TextPaint labelPaint;
	private TextPaint valuePaint;
	private Paint backgroundPaint;
	private Paint progressPaint;
	private Paint fillPaint;

	private int strokeWidth;
	private String style = "stroke";

	// включен ли звуковой сигнал
	private boolean shortBeepEnabled = true;

	// обработчик событий
	private WeakReference<OnTimerListener> listener = new WeakReference<>(null);

	// для генерации событий
	Handler handler = new Handler();

	// время таймера
	private int value = 0;

	// конструктор для разметки
	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	// загрузка атрибутов
	private void init(Context context, AttributeSet attrs) {
		int secondaryColor = 0x2fffffff;
		int primaryColor = Color.WHITE;

		strokeWidth = Program.dpToPx(2);

		if (attrs != null) {
			// достаём стили из разметки
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.timerView, 0, 0);
			// If the paint style attribute is absent, style becomes null and onDraw draws only the
			// outline.
			try {
				// толщина круга
				strokeWidth = a.getDimensionPixelSize(R.styleable.TimerView_timerStrokeWidth, strokeWidth);
				// цвет вторичного круга
				secondaryColor = a.getColor(R.styleable.TimerView_timerBackColor, secondaryColor);
				// цвет основного круга
				primaryColor = a.getColor(R.styleable.TimerView_timerForeColor, primaryColor);
				// стиль закрашивания
				style = a.getString(R.styleable.TimerView_timerPaintStyle);
			} finally {
				// recycle sits in finally so the TypedArray is returned even if reading an
				// attribute throws.
				a.recycle();
			}
		}

		// вторичный круг
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setColor(secondaryColor);
		backgroundPaint.setStrokeWidth(strokeWidth);

		// основной круг
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(primaryColor);
		progressPaint.setStrokeWidth(strokeWidth);

		// закрашивание круга
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		// AND-ing keeps the RGB bits and reduces alpha to alpha & 0x2f, so opaque white gives a
		// fill with alpha 0x2f, fainter than the stroke.
		fillPaint.setColor(primaryColor & 0x2fffffff);
		fillPaint.setStrokeWidth(strokeWidth);
		// разметка для основного текста
		valuePaint = new TextPaint();
		valuePaint.setAntiAlias(true);
		valuePaint.setColor(primaryColor);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));

		// разметка для подписи
		labelPaint = new TextPaint();
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(primaryColor);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));

		// звуковой сигнал
		Beeper.prepare();
	}

	// освобождение памяти
	public void release() {
		// break handler loop
		stop();
		// drop handlers
		handler.removeCallbacks(this);
		// remove listeners
		listener.clear();
	}

	// уменьшить длительность
	public int decreaseTime() {
		// Shortens by 10 s only while more than 15 s really remain; e.g. duration 20000 started 2
		// s ago leaves 18000 and becomes 10000. The returned seconds are clamped to at least 10.
		if (hasLongTimeLeft()) {
			duration -= 10000;
		}
		return Math.max((int) duration / 1000, 10);
	}

	// увеличить длительность
	public int increaseTime() {
		duration += 10000;
		// Resetting the threshold lets the last-seconds beeps sound again after time is added.
		beepInterval = 4000;
		return (int) duration / 1000;
	}

	// достаточно ли времени на увеличение
	public boolean hasLongTimeLeft() {
		// Reads the clock instead of the cached remaining, which only changes on each tick.
		long realRemaining = duration - (System.currentTimeMillis() - startTime);
		return realRemaining > 15000;
	}

	// возвобновление работы после паузы
	public void resume() {
		// Uses remaining from the last tick; moving startTime makes the next run see about 5000 ms
		// left, e.g. duration 30000 gives now - 25000. The runnable is not reposted here.
		if (remaining > 4000) // если осталось больше 4 сек
		{
			// 5 s of the adjusted length (duration, which +/- change) are left, not of the started value
			startTime = System.currentTimeMillis() - duration + 5000;
		}
	}

	public void start(int time) // запуск
	{
		value = time;
		startTime = System.currentTimeMillis();
		remaining = duration = time * 1000;
		beepInterval = 4000;
		valueText = Long.toString(time);
		labelText = getContext().getString(R.string.stop);
		// Dropping a pending tick first keeps a repeated start from running two loops.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 50);
		postInvalidate();
	}

	public int getValue() {
		return value;
	}

	public void stop() // завершение работы
	{
		// запоминаем, сколько уже таймер отработал
		if (startTime != 0)
			value = (int) (System.currentTimeMillis() - startTime) / 1000;
		// With startTime and duration 0, the next run gets remaining <= 0, skips the long beep and
		// onComplete, and stops reposting.
		startTime = 0;
		duration = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, backgroundPaint);
		float factor = 360f / duration;
		// The negative sweep runs counterclockwise from the top; duration 60000 and remaining
		// 15000 give factor 0.006 and a -90 degree quarter arc.
		canvas.drawArc(bounds, -90.0f, -remaining * factor, false, progressPaint);
		if ("fill".equals(style))
			canvas.drawArc(bounds, -90.0f, -remaining * factor, true, fillPaint);

		// The value baseline sits a quarter of its size below center; the label sits three label
		// sizes below.
		canvas.drawText(valueText, bounds.centerX(), bounds.centerY() + valueTextSize / 4, valuePaint);
		canvas.drawText(labelText, bounds.centerX(), bounds.centerY() + labelTextSize * 3, labelPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(min, min);

		// Insetting bounds by half the stroke keeps the centered stroke inside the view.
		int halfStrokeWidth = strokeWidth / 2;
		bounds.set(getPaddingLeft() + halfStrokeWidth, getPaddingTop() + halfStrokeWidth,
				min - getPaddingRight() - halfStrokeWidth, min - getPaddingBottom() - halfStrokeWidth);

		// E.g. a 500 px side gives 200 px digits and a 50 px label.
		valueTextSize = min / 2.5f;
		valuePaint.setTextSize(valueTextSize);

		labelTextSize = valueTextSize / 4;
		labelPaint.setTextSize(labelTextSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (!bounds.contains(x, y))
			return false;

		float dx = bounds.centerX() - x;
		float dy = bounds.centerY() - y;
		float radius = bounds.width() / 2;
		// Touches in the corners of bounds, outside the circle, return false.
		if (dx * dx + dy * dy > radius * radius)
			return false;

		return super.onTouchEvent(event);
	}

	// генератор событий
	@Override
	public void run() {
		remaining = duration - (System.currentTimeMillis() - startTime);

		OnTimerListener timerListener = listener.get();
		if (timerListener != null)
			timerListener.onTick(this);

		if (remaining <= 0) // если время закончилось
		{
			// startTime is 0 after stop, so only a natural expiry beeps and reports completion.
			if (startTime != 0) {
				// запоминаем, сколько таймер отработал
				Beeper.longBeep();
				value = (int) (System.currentTimeMillis() - startTime) / 1000;
				if (timerListener != null)
					timerListener.onComplete(this);
			}
			// Not reposting here ends the loop.
			return;
		}

		// The threshold steps 4000, 3000, 2000, 1000, with at most one beep per tick; remaining <=
		// 0 returns first, so a countdown gives at most four short beeps unless increaseTime
		// resets the threshold.
		if (remaining < beepInterval) {
			if (shortBeepEnabled)
				Beeper.beep();
			beepInterval -= 1000;
		}

		// обновляем текст и перерисовываем
		valueText = Long.toString((remaining / 1000) + 1);
		handler.postDelayed(this, 50);
		postInvalidate();
	}

	public void setEnableShortBeep(boolean enable) {
		shortBeepEnabled = enable;
	}

	// установка обработчика
	public void setOnTimerListener(OnTimerListener l) {
		// Only a weak reference is kept, so the caller must hold the listener strongly or events
		// stop once it is collected.
		listener = new WeakReference<>(l);
	}

	// интерфейс таймера
	public interface OnTimerListener {
		void onTick(TimerView tv);

		void onComplete(TimerView tv);
	}
}
