package com.alrorex.android.navigation.tasks_navigation.take_signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Draws what the finger draws, and gives the drawing as a base64 PNG.
 */
public class CustomSignatureView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public CustomSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 5 dp, so the stroke looks the same on every screen density.
        mPaint.setStrokeWidth(5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Consuming ACTION_DOWN is what makes the view receive the MOVE and UP events of the
            // same gesture.
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            // UP also draws a segment, so the lift point is part of the line.
            case MotionEvent.ACTION_UP:
                mPath.lineTo(event.getX(), event.getY());
                break;
            default:
                // Other actions, such as a second finger, are ignored and draw nothing.
                return false;
        }
        invalidate();
        return true;
    }

    public void clear() {
        mPath.reset();
        invalidate();
    }

    /**
     * @return the view drawn on white as a base64 PNG, or "-" when nothing is drawn
     */
    public String getBase64EncodedImage(View view) {
        // Also "-" for a view that is not laid out yet, since a bitmap cannot have a zero size.
        if (mPath.isEmpty() || view.getWidth() == 0 || view.getHeight() == 0) {
            return "-";
        }
        // Draws the given view, which need not be this one, at its current size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The ARGB bitmap starts transparent; without white, black strokes on a transparent PNG
        // can vanish on dark backgrounds.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the text on one line, with no line breaks inside the value.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
