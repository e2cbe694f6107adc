/*
 * Binds a list of ExpertInfoBean to rows of the activity_yunbang_offline_item layout, one row per
 * bean in list order. getView reuses recycled rows through a ViewHolder kept in the row tag and
 * tags each row's image with its position. It then asks AsyncImageTask for the icon. A drawable
 * returned at once is set directly; otherwise the logo shows until the callback finds the row
 * again through the ListView by that tag. The nickname fills the title, the score fills the
 * button, and the description is cleared on every bind.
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
import com.belriria.yunbang.djy.bean.ExpertInfoBean;

import java.util.List;

public class ExpertHelpAdapter extends BaseAdapter {

    Context context;

	List<ExpertInfoBean> listUrl;
    /**
     * Holder of the row being bound; reassigned on every getView call, so it is only meaningful
     * during that call.
     */
    ViewHolder viewHolder;
    private AsyncImageTask _async;

    /**
     * Searched by the image callback to find the row whose image tag still equals the loaded
     * position.
     */
    ListView	listView;


    public ExpertHelpAdapter(){

    }

    public ExpertHelpAdapter(Context context){

    }

    /**
     * Sets the list, context, ListView and image loader that getCount and getView read.
     */
    public ExpertHelpAdapter(Context context, List<ExpertInfoBean> listUrl, ListView lv) {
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
        // Returns the index itself, not the bean: getItem(3) gives 3.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_yunbang_offline_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imgPromulgatePic = (ImageView) convertView.findViewById(R.id.promulgate_imgpic);
            viewHolder.tvPromulgateTitle = (TextView) convertView.findViewById(R.id.promulgate_title);
            viewHolder.tvPromulgateDescript = (TextView) convertView.findViewById(R.id.promulgate_descript);
            viewHolder.btnPromulgatePrice = (Button) convertView.findViewById(R.id.promulgate_prices);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The callback matches on this position tag, so it must be set on every bind, including
        // recycled rows, before loading starts.
        viewHolder.imgPromulgatePic.setTag(position);
        String imgUrl = listUrl.get(position).getIconImg();

        Drawable cachedDrawable = _async.loadImage(position, imgUrl,
                new AsyncImageTask.ImageCallback() {
                    @SuppressLint("NewApi")
					@Override
                    public void imageLoaded(Drawable drawable, int id) {
                        if (drawable != null) {
                            // findViewWithTag compares with equals, so the boxed id matches only a
                            // row whose image still carries this position; if that row was rebound
                            // or is gone, nothing is found and the drawable is dropped.
                            ImageView image = (ImageView)listView.findViewWithTag(id);
                            if(image != null) {
                                image.setBackground(drawable);
                            }


                        }

                    }

                });


        try {
            if (cachedDrawable != null) {
                viewHolder.imgPromulgatePic.setBackground(cachedDrawable);
            } else {
                // With nothing returned yet the logo stands in, which also replaces the previous
                // item's picture on a recycled row.
                viewHolder.imgPromulgatePic.setBackgroundResource(R.drawable.logo);
            }
        }catch(Exception	e){
            e.printStackTrace();
        }


        viewHolder.tvPromulgateTitle.setText(listUrl.get(position).getNickName());

        // Set to empty on every bind, so a recycled row never keeps an earlier description.
        viewHolder.tvPromulgateDescript.setText("");


        // Appending an empty string turns the score into text, e.g. 42 becomes "42".
        viewHolder.btnPromulgatePrice.setText(listUrl.get(position).getScore()+"");
        return convertView;
    }

    private class ViewHolder {
        ImageView imgPromulgatePic;
        TextView tvPromulgateTitle;
        TextView tvPromulgateDescript;
        Button btnPromulgatePrice;
    }
}
