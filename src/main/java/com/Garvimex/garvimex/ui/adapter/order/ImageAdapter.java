/*
 * Shows a grid of images from a list of relative paths, loading each with Glide after adding a
 * fixed URL prefix. Tapping a cell calls startPhotoActivity, which builds a new list of full URLs,
 * measures the tapped view's position on screen and starts DragPhotoActivity with those values, so
 * the preview can open from where the thumbnail sits. Both getView and startPhotoActivity add the
 * same prefix, so they must stay in step.
 */
package com.Garvimex.garvimex.ui.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.order.DragPhotoActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter{
    /**
     * Held as an Activity because startPhotoActivity launches the preview from it.
     */
    private Activity mContext;
    /**
     * Paths relative to the URL prefix. The constructor keeps the caller's list without copying
     * it, so later changes to that list show after notifyDataSetChanged.
     */
    private List<String> imgList;

    public ImageAdapter(Activity mContext,List<String> imgList){
        this.mContext=mContext;
        this.imgList=imgList;
    }

    public int getCount()
    {
        return imgList.size();
    }

    public Object getItem(int position)
    {
        return imgList.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ImageView item;
        //如果convertView为空就加载item_message_gridview
        if(convertView==null)
        {
            View v= LayoutInflater.from(mContext).inflate(R.layout.item_message_gridview,null);
            item=(ImageView)v.findViewById(R.id.item_message_iv);
        }
        else
        {
            item=(ImageView)convertView;
        }
        // For a stored path "/a.jpg" the loaded URL is the prefix followed by "/a.jpg"; the path
        // is neither trimmed nor checked.
        String imgUrl="http://www.shop.example/img"+imgList.get(position);
        Log.e("getView：--imgUrl:",imgUrl);
        Glide.with(mContext).load(imgUrl).placeholder(R.color.white).into(item);

        //添加点击事件
        final ImageView finalItem = item;
        // A new listener is set on every bind so that a recycled view opens the position it now
        // shows, not the one it was first created for.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoActivity(mContext, finalItem,imgList, position);
            }
        });
        return item;
    }

    /**
     *  打开图片预览页
     * @param context
     * @param imageView
     * @param imgList
     * @param position
     */
    public void startPhotoActivity(Activity context, ImageView imageView,List<String> imgList, int position) {
        Intent intent = new Intent(context, DragPhotoActivity.class);

        /**
         *  得到当前图片在屏幕中的位置
         */
        int[] location = new int[2];

        ArrayList<String> images = new ArrayList<>();
        // Builds a separate list of full URLs; the adapter's own list of relative paths stays
        // unchanged.
        for (String s : imgList) {
            s="http://www.shop.example/img"+s;
            images.add(s);
        }

        imageView.getLocationOnScreen(location);//将控件的坐标值存储到数组中，长度为2，第一个值为X轴的值，第二个为y轴的值
        intent.putExtra("left", location[0]);//将当前图片的x值作为值传递给intent
        intent.putExtra("top", location[1]);//将当前图片的y值作为值传递给intent
        intent.putExtra("height", imageView.getHeight());//将当前图片高度传递给intent
        intent.putExtra("width", imageView.getWidth());//将当前图片宽度传递给intent
        // The preview uses position to open at the tapped image within img_list.
        intent.putExtra("position", position);
        /**
         * 将全部图片地址传递给intent
         * 这里之所以使用ArrayList的形式是因为图片是支持多张的
         */
        intent.putStringArrayListExtra("img_list", images);

        context.startActivity(intent);//启动intent
    }
}
