/*
 * Draws an ImageView with rounded corners by clipping the canvas to a rounded rectangle the size
 * of the view before the normal image drawing.
 */
package com.vallaria.babystory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 简介: 圆角图片
 */
public class RoundImageView extends ImageView {

    /**
     * Corner radius in pixels, used for both the x and y radii, so corners are circular arcs.
     */
    private int radius = 20;

    // 在 java 代码中直接 new RoundImageView() 的时候 调用
    public RoundImageView(Context context) {
        this(context, null);
    }

    // 在 xml 代码中给控件标签添加自定义属性的时候 调⽤
    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // defStyleAttr 属性⽂件中 style 标签的 name 属性
    public RoundImageView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // Rebuilt on every draw from the current size; a 200 by 100 view with radius 20 clips to
        // the rectangle 0,0 to 200,100 with 20 px arcs at each corner.
        path.addRoundRect(new RectF(0,0,getWidth(),getHeight()),radius,radius,Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
