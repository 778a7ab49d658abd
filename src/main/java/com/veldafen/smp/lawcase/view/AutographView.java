/*
 * Records finger strokes as separate paths and draws them in black over a gray fill, and can
 * export the drawn area as a JPEG file. A touch-down starts a new path, and each move extends the
 * newest path and requests a redraw. onDraw paints every stored path and marks the view as signed
 * once any path exists. saveSignature renders the view into a new bitmap through the normal draw
 * pass and writes it to a storage path, while clearSignature drops all paths.
 */
package com.veldafen.smp.lawcase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veldafen.smp.R;
import com.veldafen.storage.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 笔迹绘制区域
 */
public class AutographView extends View {

    private Paint paint;
    /**
     * Holds one Path per touch-down. Paths are kept until clearSignature, so every earlier stroke
     * is redrawn on each frame.
     */
    private ArrayList<Path> strokes = new ArrayList<>();
    /**
     * Holds the list size right after the last add, so the newest path is at currentIndex - 1. For
     * example, after the second touch-down it is 2, and moves extend strokes.get(1).
     */
    private int currentIndex;
    /**
     * Only onDraw sets this to true, once a path exists, and only clearSignature resets it. It
     * therefore reflects what was last drawn, not touches alone.
     */
    private boolean signed;

    public AutographView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void startStroke(float x, float y) {
        Path path = new Path();
        path.moveTo(x, y);
        strokes.add(path);
        currentIndex = strokes.size();
    }

    private void addStrokePoint(float x, float y) {
        strokes.get(currentIndex - 1).lineTo(x, y);
        invalidate();
    }

    /**
     * 初始化笔触的PAINT
     */
    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds the joins between the short line segments from move events with a 30 px radius,
        // which smooths the jagged polyline.
        paint.setPathEffect(new CornerPathEffect(30f));
    }

    /**
     * 绘制图片
     */
    private Bitmap getPicture() {
        int width = getWidth();
        int height = getHeight();
        // RGB_565 has no alpha channel, which suits the opaque JPEG that saveSignature writes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Drawable drawable = getBackground();
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            canvas.drawColor(getContext().getResources().getColor(R.color.gray_a0));
        }
        // draw runs the full view pass, including onDraw, which fills gray and paints the strokes
        // over whatever was drawn above.
        draw(canvas);
        return bitmap;
    }

    /**
     * 保存手写签名
     *
     * @return 保存的路径，无法保存时为null
     */
    public String saveSignature() {
        Bitmap bitmap = getPicture();
        // 路径
        String path = StoragePaths.getThumbnailPath("autograph.jpg");
        if (bitmap != null && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            // Quality 100 is the highest JPEG setting. The bitmap is not used after this and is
            // recycled at once.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            bitmap.recycle();
            // Closing writes out the rest of the image and releases the file.
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return path;
    }

    /**
     * 清空画布
     */
    public void clearSignature() {
        // invalidate only schedules a redraw, and onDraw never sets signed back to false, so the
        // flag is reset here directly.
        strokes.clear();
        invalidate();
        signed = false;
    }

    public boolean isSigned() {
        return signed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getContext().getResources().getColor(R.color.gray_a0));
        paint.setColor(Color.BLACK);
        if (strokes != null && strokes.size() > 0) {
            signed = true;
            for (Path p : strokes) {
                canvas.drawPath(p, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY give the first pointer's coordinates, so each down event begins
                // one new path at that point.
                startStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                addStrokePoint(event.getX(), event.getY());
                break;
        }
        // Returning true for every event, including the down, keeps that gesture's move events
        // coming to this view. An up needs no handling, because the next down simply starts a new
        // path.
        return true;
    }
}
