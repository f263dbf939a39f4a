/*
 * List adapter over ImprintNode rows. Each row shows the node's name in its text colour, on a
 * gradient built from its background colours. The row's view tag carries the node's target so that
 * ImprintToc's click handler can read it.
 */
package com.brimemex.multiPageImprint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimemex.appbehavior.Target;
import com.brimemex.graphics.ResourceManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class TocAdapter extends BaseAdapter 
{
	Context context;
	private ArrayList<ImprintNode> list;

	public TocAdapter(Context context, ArrayList<ImprintNode> list) 
	{
		super();
		this.context = context;
		this.list = list;

	}


	@Override
	public int getCount() 
	{
		// A null list is treated as empty, so the list shows no rows.
		if (list != null) 
		{
			return list.size();
		}
		return 0;
	}

	@Override
	public ImprintNode getItem(int arg0) 
	{
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) 
	{

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		TocItemTag tocItemTag ;

		// New rows are inflated once and their TextView is cached in a TocItemTag; recycled rows
		// reuse that tag.
		if (convertView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_toc_item, parent,false);
			tocItemTag = new TocItemTag();
			tocItemTag.textView = (TextView) convertView.findViewById(R.id.txtChapter);
			convertView.setTag(tocItemTag);
		}
		else 
		{
			tocItemTag = (TocItemTag)convertView.getTag();
		}
		// Colours, text and target are rebound on every call, so these stay correct on recycled views.
		ResourceManager.setDrawable(convertView, ResourceManager.createGradientDrawable(getItem(position).getCellBackgroundColor()));
		tocItemTag.textView.setTextColor(getItem(position).getCellTextColor());
		tocItemTag.textView.setText(getItem(position).getNameTree());
		tocItemTag.target = getItem(position).getTarget();
		
			
		
		return convertView;
	}
	
	/**
	 * Serves as both view holder and click payload. The target is rewritten on each bind and read
	 * by ImprintToc's item click listener.
	 */
	public class TocItemTag
	{
		TextView textView;
		Target target;
	}
}
