/*
 * ProgressBar that draws one of nine raw image frames instead of a bar, picked by how far progress
 * has gone through max. It keeps its own max and progress fields, which the overridden getters and
 * setters use. setProgress clamps the value and requests a redraw. Each onDraw decodes the
 * matching frame, scales it to a 60 dp square, draws it, then recycles both bitmaps. The view
 * always measures 60 by 60 dp, through helper.dpToPx.
 */
package com.zensavo.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zensavo.R;

public class Pull_drawImg extends ProgressBar {
    /**
     * RGB_565 stores 2 bytes per pixel with no alpha channel, which halves the memory of
     * ARGB_8888.
     */
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private int max;
    private int progress;
    private Context context;
    private Paint paint;
    private AppHelper helper = new AppHelper();
    private Bitmap frame;

    public Pull_drawImg(Context context){
        this(context,null);
        this.context = context;
    }
    public Pull_drawImg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }
    public Pull_drawImg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inInputShareable = true;
        decodeOptions.inPurgeable = true;
        // Decodes the first frame up front; onDraw replaces frame on every draw.
        frame = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.down_0), null, decodeOptions);
        paint = new Paint();

        this.context = context;
    }

    @Override
    public synchronized int getMax() {
        return max;
    }

    @Override
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置最大进度
     */
    @Override
    public synchronized void setMax(int max) {
        // A negative max throws. Zero is allowed: unit then becomes 0 and progress is clamped to
        // 0, so onDraw shows down_0.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }
    /**
     * 进度
     */
    @Override
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // A value above max is clamped to max, so the check below always passes, and every
        // accepted value is stored and redrawn.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored; the size is fixed at helper.dpToPx(context, 60) on each
        // side.
        setMeasuredDimension(helper.dpToPx(context, 60), helper.dpToPx(context, 60));

    }


    @SuppressLint("DrawAllocation")
	@Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        /**
         * 帧动画
         */
        int unit = max/11;
        // unit uses integer division, and the first four units share frame 0. Example: max 100
        // gives unit 9. Progress up to 36 shows down_0, 37..45 down_1, then one frame per 9 up to
        // 91..99 for down_7. 100 exceeds 99, so it shows down_8.
        if (progress <= unit*4){
            frame = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.down_0), null, decodeOptions);
        }else if (progress > unit*4  &&  progress <= unit*5 ){
            frame = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.down_1), null, decodeOptions);
        } else if (progress > unit*5  &&  progress <= unit*6){
            frame = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.down_2), null, decodeOptions);
        } else if (progress > unit*6  &&  progress <= unit*7){
            frame = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.down_3), null, decodeOptions);
        } else if (progress > unit*7  &&  progress <= unit*8){
            frame = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.down_4), null, decodeOptions);
        } else if (progress > unit*8  &&  progress <= unit*9){
            frame = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.down_5), null, decodeOptions);
        } else if (progress > unit*9  &&  progress <= unit*10){
            frame = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.down_6), null, decodeOptions);
        } else if (progress > unit*10  &&  progress <= unit*11){
            frame = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.down_7), null, decodeOptions);
        }else{
            frame = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.down_8), null, decodeOptions);
        }
        
        // Scaled copy, 60 dp square, drawn at the view's top-left corner.
        Bitmap bit=Bitmap.createScaledBitmap(frame, helper.dpToPx(context, 60),helper.dpToPx(context, 60), true);
        canvas.drawBitmap(bit, 0, 0, paint);
        // Both bitmaps are recycled right after drawing, so each draw decodes its frame again.
        // Between draws, frame refers to a recycled bitmap.
        if (frame != null){
            frame.recycle();
        }
        if (null != bit){
            bit.recycle();
        }
    }
}
