/*
 * Supplies grid cells for a face-image picker. Each cell decodes the asset at p/ plus its list
 * entry and shows that same path as the cell's label.
 */
package com.Garvimex.garvimex.xmpputil.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 表情的adapter
 */
public class FaceGVAdapter extends BaseAdapter {

    private List<String> list;
    private Context mContext;

    /**
     * getView needs this context for inflation and asset access, so call this only once no more
     * cells will be bound.
     */
    public void clear() {
        mContext = null;
    }

    public FaceGVAdapter(List<String> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.face_image, null);
            viewHodler.iv = (ImageView) convertView.findViewById(R.id.face_img);
            viewHodler.tv = (TextView) convertView.findViewById(R.id.face_text);

            convertView.setTag(viewHodler);

        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        try {
            // Each bind opens and decodes the asset on the calling thread; the entry f001.png
            // reads p/f001.png. The finally block closes the stream whether or not decoding
            // succeeds.
            InputStream is = mContext.getAssets().open("p/" + list.get(position));
            try {
                Bitmap bitmap = BitmapFactory
                        .decodeStream(is);
                viewHodler.iv.setImageBitmap(bitmap);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            // When the asset cannot be opened, the stack trace is printed and a recycled cell
            // keeps its previous bitmap, while the label below is still updated.
            e.printStackTrace();
        }
        viewHodler.tv.setText("p/" + list.get(position));
        return convertView;
    }

    class ViewHodler {
        ImageView iv;
        TextView tv;
    }
}
