/*
 * Binds a list of YunBangInfoBean to rows of the activity_my_promulgate_item layout, one row per
 * bean. Each getView reuses a recycled row through the ViewHolder in its tag and tags the row
 * image with its position. It then asks AsyncImageTask for the picture. A drawable returned at
 * once is set directly; otherwise the logo shows until a callback finds the row again through the
 * ListView by that tag. Title, description and price come straight from the bean.
 */
package com.belriria.yunbang.djy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritaria.testimagecirclemain.async.AsyncImageTask;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.bean.YunBangInfoBean;

import java.util.List;

public class PromulgateAdapter extends BaseAdapter {

    Context context;

	List<YunBangInfoBean> listUrl;
    /**
     * Reassigned on every getView; only meaningful during that call.
     */
    ViewHolder viewHolder;
    private AsyncImageTask _async;

    /**
     * Used by the image callback to look rows up by their image tag.
     */
    ListView	listView;


    public PromulgateAdapter(){

    }

    public PromulgateAdapter(Context context){

    }

    /**
     * Sets the list, context, ListView and image loader that getCount and getView read.
     */
    public PromulgateAdapter(Context context, List<YunBangInfoBean> listUrl, ListView lv) {
        this.listUrl = listUrl;
        this.context = context;
        listView	=	lv	;
        _async = new AsyncImageTask();

    }

    @Override
    public int getCount() {
        return listUrl.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the index, not the bean: getItem(2) returns 2.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_promulgate_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imgPromulgatePic = (ImageView) convertView.findViewById(R.id.promulgate_imgpic);
            viewHolder.tvPromulgateTitle = (TextView) convertView.findViewById(R.id.promulgate_title);
            viewHolder.tvPromulgateDescript = (TextView) convertView.findViewById(R.id.promulgate_descript);
            viewHolder.btnPromulgatePrice = (Button) convertView.findViewById(R.id.promulgate_prices);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Must be set before loadImage on every bind so a recycled row stops matching its old
        // position.
        viewHolder.imgPromulgatePic.setTag(position);
        String imgUrl = listUrl.get(position).getPicImg();

        Drawable cachedDrawable = _async.loadImage(position, imgUrl,
                new AsyncImageTask.ImageCallback() {
                    @SuppressLint("NewApi")
					@Override
                    public void imageLoaded(Drawable drawable, int id) {
                        if (drawable != null) {
                            // findViewWithTag uses equals, so the boxed id finds a row only while
                            // its image still carries this position; a rebound or vanished row
                            // yields null and the drawable is dropped.
                            ImageView image = (ImageView)listView.findViewWithTag(id);
                            if(image != null) {
                                image.setBackground(drawable);
                            }


                        }

                    }

                });


        // Both background calls sit in the try, so an exception is only printed and the text
        // fields below are still bound.
        try {
            if (cachedDrawable != null) {
                viewHolder.imgPromulgatePic.setBackground(cachedDrawable);
            } else {
                // The logo replaces whatever picture the recycled row showed until the real one
                // arrives.
                viewHolder.imgPromulgatePic.setBackgroundResource(R.drawable.logo);
            }
        }catch(Exception	e){
            e.printStackTrace();
        }


        viewHolder.tvPromulgateTitle.setText(listUrl.get(position).getTitle());

        viewHolder.tvPromulgateDescript.setText(listUrl.get(position).getDescript());


        // Concatenating with "" turns the price into text, e.g. 15.5 shows as "15.5".
        viewHolder.btnPromulgatePrice.setText(listUrl.get(position).getPrice()+"");
        return convertView;
    }

    private class ViewHolder {
        ImageView imgPromulgatePic;
        TextView tvPromulgateTitle;
        TextView tvPromulgateDescript;
        Button btnPromulgatePrice;
    }
}
