package com.belriria.utils.widgets.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface.
 */
public interface WheelViewAdapter {
	
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
    public int getItemsCount();

    /**
     * Gets a wheel item View by index.
     * 
     * 通过索引获得视图
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the wheel container that will be parent for the item view
     * @return the wheel item text view
     */
    public View getItem( int index, View convertView, ViewGroup parent );

    /**
     * Gets a wheel empty item view
     * @param convertView the old view to reuse if possible
     * @param parent the wheel container that will be parent for the item view
     * @return the empty item view
     */
    public View getEmptyItem( View convertView, ViewGroup parent );

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * 
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver( DataSetObserver observer );

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * 
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver( DataSetObserver observer );
}
