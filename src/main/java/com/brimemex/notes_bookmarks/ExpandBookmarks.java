/*
 * An expandable-list adapter that shows bookmark groups, each a BookmarkDataNode, with their child
 * bookmark rows, and lets the user remove them. The int mode fixed at construction decides how
 * rows are built: mode 0 only displays, mode 1 adds a per-child delete toggle, and mode 2 adds a
 * per-group delete toggle. Deleting takes two taps. Tapping the delete image flips a flag on the
 * node (delStatus for a child, delGroup for a group) and redraws, so the navigator image turns
 * into a delete icon; tapping that icon calls a database handler, slides the row out and then
 * drops the data and notifies the listener. The fields delGpos and delCpos remember the last
 * toggled row, and the color-code fields carry the text color into the choice of icon images.
 */
package com.brimemex.notes_bookmarks;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.animations.fragments.FragmentAnimatorListener;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NotesBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.TocViewBehaviour;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.graphics.ResourceManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

/**
 * Rows are addressed only by position in bookmarkDataNodes; group and child ids are always 0 and
 * hasStableIds is false.
 */
public class ExpandBookmarks extends BaseExpandableListAdapter 

{
	 
	private final Context ctx;
	private final int mode;
	private final DataBaseHandlerDeprecated dbHandler;
	private final HomeScreenDatabaseHandler homeScreenDBHandler;
	/**
	 * delGpos and delCpos start at 0 and hold the last row whose delete toggle was tapped. Each
	 * color code is 0 when the matching text color is white and 1 otherwise, and is passed to
	 * AppCommonUI to choose an image variant.
	 */
	private int  delGpos=0,delCpos=0,groupColorCode,childColorCode;
    /**
     * The image paths are rebuilt on every getChildView or getGroupView call. delGLNo and
     * delChapterNumber carry the ids of the item being deleted from the click handler to the
     * database call.
     */
    private String plusDrawable,minusDrawable,delGLNo,delChapterNumber,rightDrawable;
	/**
	 * Starts false; once setNewsMode runs, getChildView skips all binding and returns the
	 * convertView it was given, which may be null.
	 */
	private boolean newsMode;
	/**
	 * This is the caller's own list object, so the removals done by the delete paths are visible
	 * to whoever passed it in.
	 */
	private final ArrayList<BookmarkDataNode> bookmarkDataNodes; 
	/**
	 * Listener told the position of a group deleted in mode 2; it is called right after the delete
	 * starts, before the database result and the delayed removal.
	 */
	public interface expandstate
	{
		public void onGroupDeleted(int groupPosition);
	}
	/**
	 * Listener told when a deletion leaves a group with no children, or leaves the whole list
	 * empty.
	 */
	public interface expandstate_bookmarks_delete
	{
		public void onBChildDeleted();
	}
	/**
	 * Both callback fields receive the same NotesBookmarksExpandListView in the constructor, so
	 * that type must implement both interfaces.
	 */
	expandstate msgsender;
	expandstate_bookmarks_delete deletemsgsender;
	/**
	 * Holds the most recent slide-out animator; each deletion replaces it.
	 */
	private ObjectAnimator translateLR;
	private GoogleAnalyticsTracker analytics;
	private TocViewBehaviour tocViewBehavior;
	private BitmapsHolder bitmapsHolder;
	private AppCommonUI appCommonUI;
	/**
	 * Full path of the delete-note image that takes the navigator's place on a row marked for
	 * deletion.
	 */
	String deleteImage;
	
	/**
	 * The context is cast to Activity for the analytics tracker, so passing any other Context type
	 * throws ClassCastException. The database, UI and TOC helpers come from their getInstance
	 * singletons.
	 */
	public ExpandBookmarks(Context context,NotesBookmarksExpandListView msgsender,
			              final int mode,ArrayList<BookmarkDataNode> bookmarkDataNodes,
	                      DataBaseHandlerDeprecated dbHandler) throws ResourceNotFoundOrCorruptException
	{
		this.bookmarkDataNodes = bookmarkDataNodes ;
		this.ctx            =context;     
		this.mode           =mode;       
		this.dbHandler      = dbHandler;
		analytics = new GoogleAnalyticsTracker((Activity) context);
		homeScreenDBHandler = HomeScreenDatabaseHandler.getInstance(context); 
		this.msgsender=msgsender;
		deletemsgsender=msgsender;
		
		bitmapsHolder = Constants.getBitmapsHolder();
		
		NotesBehavior notesBehavior = NotesBehavior.getInstance();
		appCommonUI = AppCommonUI.getInstance();
		tocViewBehavior = TocViewBehaviour.getInstance();
		// The path joins the notes images folder with the file name that NotesBehavior supplies.
		deleteImage = Constants.getNotesViewImagesPath() + "/" +
				      notesBehavior.getDeleteNoteButtonImage(); 
		
	}
	/**
	 * For a guideline group (itemType 1) it returns the child's entry in bookmarks, which is the
	 * id later handed to the database. News items (type 3) and every other type have no children,
	 * so they give an empty string.
	 */
	public String getChildHtmlNo(int  groupPosition, int childPosition)
	{
		if(bookmarkDataNodes.get(groupPosition).itemType==3)
			return "";		
		else if(bookmarkDataNodes.get(groupPosition).itemType==1) 
			return bookmarkDataNodes.get(groupPosition).bookmarks.get(childPosition);
		else
			return "";	
	}

	/**
	 * Label text for a child: the bookmarkChaps entry at the same index as bookmarks, parsed from
	 * HTML into a styled string. Non-guideline groups give an empty string.
	 */
	public Object getChild(int  groupPosition, int childPosition)
	{
		if(bookmarkDataNodes.get(groupPosition).itemType==3)
			return "";
		else if(bookmarkDataNodes.get(groupPosition).itemType==1) 
			return Html.fromHtml(bookmarkDataNodes.get(groupPosition).bookmarkChaps.get(childPosition));
		else return "";
	}
	
	/**
	 * There is no matching call to turn the flag off again.
	 */
	public void setNewsMode()
	{
		newsMode = true;
	}
	
	/**
	 * Builds or reuses a child row, binds the click handlers for the mode and then styles it from
	 * its group's node. Group colors, font and sticker color all come from the parent node, so
	 * every child in a group looks the same.
	 */
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) 
	{
		final View convertViewTemp;
		
		LayoutInflater inflater = (LayoutInflater)this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView= convertView;
		if(newsMode == false) /* news bookmarks get no child rows */
		{
		    ChildListRowHolder holder;
		    // A new row inflates the same layout in modes 0 to 2, and its holder goes into the
		    // view tag for reuse. Only mode 1 attaches click handlers here.
		    if (convertView == null)
		    {
			   switch (mode)
			   {
				   case 0:/*mode for just view (no edit button)(used in bookmarks view)*/
				   {
					   rowView = inflater.inflate(R.layout.nb_child_list_item, parent, false);
					   holder = new ChildListRowHolder();
					   holder.txtMainlabel=(TextView) rowView.findViewById(R.id.txtMainlabel);
					   holder.imgNavigator=(ImageView) rowView.findViewById(R.id.imgNavigator);
					   holder.imgDelete=(ImageView) rowView.findViewById(R.id.imgCDelete);
					   holder.btnSticker=(Button) rowView.findViewById(R.id.btnBSticker);
					   rowView.setTag(holder); 
				   }				   
				   break;
				   case 1:/*mode for deleting options, delete only available(used in bookmarks)*/
				   {
					   rowView = inflater.inflate(R.layout.nb_child_list_item, parent, false);
					   holder = new ChildListRowHolder();
					   holder.txtMainlabel=(TextView) rowView.findViewById(R.id.txtMainlabel);
					   holder.imgNavigator=(ImageView) rowView.findViewById(R.id.imgNavigator);
					   holder.imgDelete=(ImageView) rowView.findViewById(R.id.imgCDelete);
					   holder.btnSticker=(Button) rowView.findViewById(R.id.btnBSticker);						
					   // Toggles this child's mark: the first tap sets delStatus to 1 and the next
					   // tap sets it back to 0.
					   holder.imgDelete.setOnClickListener(new OnClickListener() 
					   {
							
						   public void onClick(View v) 
						   {
							   int t=0;
							   // The mark is reset before toggling only when both the group and
							   // the child differ from the last tap. Example: after a tap on
							   // (0,0), a tap on (1,1) resets to 0 and then marks. A tap on (1,0)
							   // matches the child index, so there is no reset and it simply
							   // flips.
							   if(delGpos!=groupPosition && delCpos!=childPosition)
								   bookmarkDataNodes.get(groupPosition).delStatus.set(childPosition,t);
							   delCpos=childPosition;
							   delGpos=groupPosition;					
							   if(bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition).intValue() ==0)
							   {
								   t=1;
								   bookmarkDataNodes.get(groupPosition).delStatus.set(childPosition,t);
							   }
							   else
							   {
								   t=0;
								   bookmarkDataNodes.get(groupPosition).delStatus.set(childPosition,t);
							   }
							   // The redraw lets the mode 1 block further down swap in the
							   // vertical delete image and the delete icon.
							   notifyDataSetChanged(); 								
						   }
				       });
					   // Captured by the navigator handler so that the slide-out animation targets
					   // this row.
					   convertViewTemp=rowView;
					   holder.imgNavigator.setOnClickListener(new OnClickListener() 
					   {
						   public void onClick(View v)
						   {
							   // Only marked children (delStatus 1) of guideline groups are
							   // deleted; any other navigator tap does nothing here.
							   if(bookmarkDataNodes.get(groupPosition).itemType==1)
							   {				  
								   if(bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition).intValue() ==1)
								   {	
									   delGLNo=bookmarkDataNodes.get(groupPosition).guidelineID;				
									   // The id is read before the removals below, which shift the
									   // child indexes.
									   delChapterNumber=getChildHtmlNo(groupPosition,childPosition).toString();
									   // delStatus, bookmarks and bookmarkChaps are parallel lists
									   // indexed by child position, so all three must lose the
									   // same index together.
									   bookmarkDataNodes.get(groupPosition).delStatus.remove(childPosition);
									   bookmarkDataNodes.get(groupPosition).bookmarks.remove(childPosition);
									   bookmarkDataNodes.get(groupPosition).bookmarkChaps.remove(childPosition);
									   deleteChildItem(convertViewTemp , delChapterNumber, delGLNo,groupPosition);				
								   }
							   }
						   }		    				 
					   });					
					   rowView.setTag(holder); 
				   }	
				   break;	
				   case 2:/*mode for deleting options,delete + sticker available(used in favourites)*/
				   {
					   rowView = inflater.inflate(R.layout.nb_child_list_item, parent, false);
					   holder = new ChildListRowHolder();
					   holder.txtMainlabel=(TextView) rowView.findViewById(R.id.txtMainlabel);
					   holder.imgNavigator=(ImageView) rowView.findViewById(R.id.imgNavigator);
					   holder.imgDelete=(ImageView) rowView.findViewById(R.id.imgCDelete);
					   holder.btnSticker=(Button) rowView.findViewById(R.id.btnBSticker); 				
					   rowView.setTag(holder); 
				   }
				   break;	
				   default:
				   {
					   holder=null;
				   }
			   }						
		   }
		   else
		   {
			   // The listeners are attached again for reused rows because each handler captures
			   // the final groupPosition and childPosition of the call that made it. Without this,
			   // a recycled row would act on the position it showed before.
			   holder = (ChildListRowHolder) rowView.getTag();
			   if(mode==1)
			   {
				   holder.imgDelete.setOnClickListener(new OnClickListener() 
				   {
						
					   public void onClick(View v) 
					   {
						   int t=0;
						   if(delGpos!=groupPosition && delCpos!=childPosition)
							   bookmarkDataNodes.get(groupPosition).delStatus.set(childPosition,t);
						   delCpos=childPosition;
						   delGpos=groupPosition;
					
						   if(bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition).intValue() ==0)
						   {
							   t=1;
							   bookmarkDataNodes.get(groupPosition).delStatus.set(childPosition,t);
						   }
						   else
						   {
							   t=0;
							   bookmarkDataNodes.get(groupPosition).delStatus.set(childPosition,t);
						   }
						   notifyDataSetChanged(); 
						}

				   });
				   convertViewTemp=rowView;
				   holder.imgNavigator.setOnClickListener(new OnClickListener() 
				   {
					   public void onClick(View v)
					    {
							if(bookmarkDataNodes.get(groupPosition).itemType==1)
					    	{
								// On this reused-row path the analytics event is sent on every
								// navigator tap of a guideline child, before the mark is checked.
								analytics.catchOnClickEvent("guideline_name",
										bookmarkDataNodes.get(groupPosition).getGuidelineName(),
										"chapter",bookmarkDataNodes.get(groupPosition).bookmarkChaps.get(childPosition),
										"html_page",bookmarkDataNodes.get(groupPosition).bookmarks.get(childPosition)+".html",
										"unbookmarked","bookmarks"
								);
								if(bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition).intValue() ==1)
					            {
					    			delGLNo=bookmarkDataNodes.get(groupPosition).guidelineID;
					    			delChapterNumber=getChildHtmlNo(groupPosition,childPosition).toString();
					    			bookmarkDataNodes.get(groupPosition).delStatus.remove(childPosition);
					    			bookmarkDataNodes.get(groupPosition).bookmarks.remove(childPosition);
					    			bookmarkDataNodes.get(groupPosition).bookmarkChaps.remove(childPosition);
					    			deleteChildItem(convertViewTemp , delChapterNumber, delGLNo, groupPosition);
					            }
					    	}
						}
					});
				}
			}
			
			// The background drawable is built by ResourceManager from the group's child
			// background color and its sticker color.
			View lastViewLine = rowView;
			
			ResourceManager.setDrawable
			(
		        lastViewLine ,
		        ResourceManager.getBottomThinDrawable
		        (
		            bookmarkDataNodes.get(groupPosition).childBgDrawble,
		            bookmarkDataNodes.get(groupPosition).stickercolor 
		        )
		    );

			// The sticker strip takes the group's sticker color and gets a left padding of 10.
			holder.btnSticker.setBackgroundColor(bookmarkDataNodes.get(groupPosition).stickercolor);
			
			holder.btnSticker.setVisibility(View.VISIBLE);
		    holder.btnSticker.setPadding(10,0,0,0);

			holder.txtMainlabel.setText(getChild(groupPosition,childPosition).toString());
			rowView.setBackgroundColor(bookmarkDataNodes.get(groupPosition).childBgDrawble);
			holder.txtMainlabel.setTextColor(bookmarkDataNodes.get(groupPosition).childTextColor);
			// Example: white child text gives code 0, and any other color gives 1.
			childColorCode=bookmarkDataNodes.get(groupPosition).childTextColor== Color.WHITE? 0:1;
			holder.txtMainlabel.setTypeface(Typeface.create(bookmarkDataNodes.get(groupPosition).childFontFamily, Typeface.NORMAL));		   
			
			holder.btnSticker.setBackgroundColor(bookmarkDataNodes.get(groupPosition).stickercolor);
			holder.btnSticker.setVisibility(View.VISIBLE);
		    holder.btnSticker.setPadding(10,0,0,0);

			holder.txtMainlabel.setText(getChild(groupPosition,childPosition).toString());
			rowView.setBackgroundColor(bookmarkDataNodes.get(groupPosition).childBgDrawble);
			holder.txtMainlabel.setTextColor(bookmarkDataNodes.get(groupPosition).childTextColor);
			childColorCode = bookmarkDataNodes.get(groupPosition).childTextColor== Color.WHITE ? 0 : 1;
			holder.txtMainlabel.setTypeface(Typeface.create(bookmarkDataNodes.get(groupPosition).childFontFamily, Typeface.NORMAL));		   


			// The plus and arrow images use the child color code, but minusDrawable uses
			// groupColorCode, which is whatever value the most recent getGroupView call left
			// behind.
			plusDrawable  = Constants.getCommonImagesPath() + "/" + appCommonUI.getPlusImage(childColorCode); 
			minusDrawable = Constants.getCommonImagesPath() + "/" + appCommonUI.getMinusImage(groupColorCode);
			rightDrawable = Constants.getCommonImagesPath() + "/" + appCommonUI.getNextArrowImage(childColorCode);
			
			bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable); 
			
			holder.imgNavigator.setVisibility(View.VISIBLE);
			// By default the navigator is a fixed 20 by 20 size; only the marked-for-delete state
			// switches it to wrap_content.
			setSizeOfImgNavigator(holder.imgNavigator,  false);	
			
			switch(mode)
			{
				case 0:
					holder.imgDelete.setVisibility(View.GONE);
				break;
				
				case 1:
		            holder.imgDelete.setVisibility(View.VISIBLE);
					// An unmarked child shows the horizontal delete image and the arrow. A marked
					// child shows the vertical delete image and the delete icon, loaded at the
					// icon_height resource.
					if(bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition).intValue()==0)					
					{					
						ResourceManager.setDrawable(holder.imgNavigator, (Drawable) null);
						holder.imgDelete.setImageResource(R.drawable.delete_hori);			    								
						bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable);
						holder.imgNavigator.setVisibility(View.VISIBLE);				
	                }				                                       
					else
					{
						holder.imgDelete.setImageResource(R.drawable.delete_verti);	
						holder.imgNavigator.setImageDrawable(null);
						Constants.getBitmapsHolder().setBitmap(holder.imgNavigator, deleteImage, ctx.getResources().getInteger(R.integer.icon_height));  
						setSizeOfImgNavigator(holder.imgNavigator, true);					    			
					}
				break;
				
				case 2:
				{
					holder.imgDelete.setVisibility(View.GONE);

				break;				
				}
			}
		}
		return rowView;
		}

	/**
	 * Casts the current layout params to RelativeLayout.LayoutParams, so the image must sit in a
	 * RelativeLayout. The params are changed in place and the new size shows on the next layout
	 * pass; the fixed size is 20 passed through Constants.getDpValue.
	 */
	private void setSizeOfImgNavigator(ImageView imageView, boolean setWrapContent) 
	{
		if(setWrapContent)
		{
			((RelativeLayout.LayoutParams)imageView.getLayoutParams()).width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		    ((RelativeLayout.LayoutParams)imageView.getLayoutParams()).height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		else
		{
			//setWrapContent = false
			((RelativeLayout.LayoutParams)imageView.getLayoutParams()).width = Constants.getDpValue(20);
		    ((RelativeLayout.LayoutParams)imageView.getLayoutParams()).height = Constants.getDpValue(20);
		}
	}
	
	   /**
	    * Calls addBookmark with type "1" and an empty name for the child whose data the caller has
	    * already removed. The animation and the refresh run only when it returns false.
	    */
	   public void deleteChildItem(View convertViewTemp,String id,String guideLineId, int groupPosition)
	   {
			   boolean result=homeScreenDBHandler.addBookmark(id, "",guideLineId, String.valueOf(1),Constants.LANGUAGE_NAME);
		       if(!result)
			   {
			       animateDeletedView(convertViewTemp,
			           new Runnable() 
			           {

						@Override
						public void run() 
						{				  
						   // By this point the bookmarks list is already shorter, so a count of 0
						   // means this was the group's last child.
						   if (getChildrenCount(groupPosition) == 0) 
						   {
						        deletemsgsender.onBChildDeleted();
						   }
					
						   notifyDataSetChanged();
						}			        
			           }
			       );	
			   }
	  }

	
	   /**
	    * Calls addBookmark with type "2" and the TOC name. On a false result, once the animation
	    * delay ends, the whole group at groupPosition is removed and the listener is told if no
	    * groups remain.
	    */
	   public void deleteToolChildItem(View convertViewTemp,String id
            				          ,String Tocname,String guideLineId
            				          ,String from, int groupPosition)
	   {
			   boolean result = homeScreenDBHandler.addBookmark(id, Tocname, guideLineId,  String.valueOf(2) , Constants.LANGUAGE_NAME);
		       if(!result)
			   {
			       animateDeletedView(convertViewTemp,
			           new Runnable() 
			           {
						public void run() 
						{		
							bookmarkDataNodes.remove(groupPosition);
							   if(bookmarkDataNodes.size()==0)
									  deletemsgsender.onBChildDeleted();
						   notifyDataSetChanged();
						}			        
			           }
			       );	
			   }	 
	  }
	   
	   /**
	    * deleteBookmarkGroup returns a count, and only a positive count leads to the animation.
	    * Once the delay ends, the group is removed from the list and the listener is told if the
	    * list is now empty.
	    */
	   public void deleteGroup(View convertViewTemp,String guideLineId,String from, int groupPosition)
	   {
			int result = homeScreenDBHandler.deleteBookmarkGroup(guideLineId, from, Constants.LANGUAGE_NAME);
	        if(result>0)
			{
	            animateDeletedView(convertViewTemp,
						           new Runnable() 
						           {
		                               public void run() 
								       {	
		                                   bookmarkDataNodes.remove(groupPosition);
		                                   if(bookmarkDataNodes.size()==0)
								                   deletemsgsender.onBChildDeleted();
								           notifyDataSetChanged();
								       }			        
				                    }
                );	
			}
	   }
	  
   	   /**
   	    * Uses the older handler's addNewsToolBookMark with null extra arguments. As with
   	    * addBookmark, a false result starts the animation and the later removal of the group.
   	    */
   	   private void deleteNewsBookmark(View convertViewTemp,String chapterNumber, int groupPosition) 
	   {
		  boolean result  = dbHandler.addNewsToolBookMark(chapterNumber, null, null, null);
		                  
		  if(!result)	
		  {
			  animateDeletedView(convertViewTemp, 
			  new Runnable() 
	          {
			      @Override
			      public void run() 
			      {
			    	 bookmarkDataNodes.remove(groupPosition);
					 if(bookmarkDataNodes. size() == 0)
					 {
						  deletemsgsender.onBChildDeleted();
					 }
					 notifyDataSetChanged();
				   }
				}
			  );	
		  }		  
	   }

	   
	   /**
	    * Slides the view to the right by the full screen width over 500 ms and then runs the given
	    * task. The view's tag must be a RowHolder, which holds for rows made by both getView
	    * methods because both holder types extend it.
	    */
	   private void animateDeletedView(final View deletedView , final Runnable postDeletionTask) 
	   {

           // first create the animator, moving the item to the right
           translateLR = ObjectAnimator.ofFloat(deletedView, "translationX", 
        		                                               0,(float) ctx.getResources().
           		                                                          getDisplayMetrics().widthPixels).
           		                                                          setDuration(500);
  
           // The navigator is hidden at once, so the delete icon cannot be tapped again while the
           // row is leaving.
           RowHolder holder = (RowHolder) deletedView.getTag();
           holder.imgNavigator.setVisibility(View.GONE);
	   
           translateLR.addListener(new FragmentAnimatorListener() 
	       {

				// translationX goes back to 0 so that the recycled view reappears in place when
				// the list rebinds it.
				@Override
				public void onAnimationEnd(Animator animation) 
				{
		            ObjectAnimator o=(ObjectAnimator) animation;
					View v=(View) o.getTarget();
			    	v.setTranslationX(0);
				}

				// A cancelled slide is reset the same way as a finished one.
				@Override
				public void onAnimationCancel(Animator animation) 
				{	
					ObjectAnimator o=(ObjectAnimator) animation; 
					View v=(View) o.getTarget();
					v.setTranslationX(0);
				}			
	       });

	       // The data task is posted with the same delay as the animation's duration instead of
	       // running from the listener, so its timing is tied only to getDuration.
	       deletedView.postDelayed
	       (
	           new Runnable() 
	           {

		            @Override
		            public void run() 
		            {
			            postDeletionTask.run();
			        }

           
	           },  
	           translateLR.getDuration()
           );

           translateLR.start();
       
       }	 
    
	    /**
	     * Cached child views kept in a row's tag so that reused rows skip findViewById.
	     */
	    static class RowHolder
	    {
			TextView txtMainlabel;
			ImageView imgNavigator;
			ImageView imgDelete;	    	
	    }
	    
		/**
		 * Child-row holder that adds the sticker button.
		 */
		static class ChildListRowHolder extends RowHolder
		{ 
			TextView txtNoteText;
			Button btnSticker;	
		}
	   
		 /**
		  * Group-row holder; imgToolIcon is looked up after inflation whatever the mode.
		  */
		 static class ParentListRowHolder extends RowHolder
		 { 
			TextView txtNoteLabel;
			ImageView imgToolIcon;
			Button btnSticker;
		 }

		
	    /**
	     * Returns 0 for a null or empty list, for news items (type 3) and for any type other than
	     * 1. Guideline counts come from bookmarks, so bookmarkChaps and delStatus must be at least
	     * that long.
	     */
	    @Override
		public int getChildrenCount(int groupPosition) 
	    {
			if(bookmarkDataNodes!=null &&  bookmarkDataNodes.size()!=0)
			{
				if(bookmarkDataNodes.get(groupPosition).itemType==3)
				{
					return 0;
				}			
				else if(bookmarkDataNodes.get(groupPosition).itemType==1)
					return bookmarkDataNodes.get(groupPosition).bookmarks.size();			
			}
			 return 0;
		}

		/**
		 * A guideline group (type 1) shows guidelineName, and every other type shows chapterName;
		 * both are parsed from HTML.
		 */
		@Override
		public Object getGroup(int groupPosition) 
		{
			
			if(bookmarkDataNodes.get(groupPosition).itemType==3)
			return Html.fromHtml(bookmarkDataNodes.get(groupPosition).chapterName);
			
			else if(bookmarkDataNodes.get(groupPosition).itemType==1)   
			return Html.fromHtml(bookmarkDataNodes.get(groupPosition).guidelineName);
			
			else 
			return Html.fromHtml(bookmarkDataNodes.get(groupPosition).chapterName);	
		}

		@Override
		public int getGroupCount() 
		{	
			return bookmarkDataNodes.size();
		}

		/**
		 * Always 0, which is consistent with hasStableIds returning false.
		 */
		@Override
		public long getGroupId(int groupPosition) 
		{
			return 0;
		}

		/**
		 * Builds or reuses a group row, binds the mode 2 delete handlers, then sets the sticker,
		 * label style and icons. It also stores groupColorCode, which getChildView later reads.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				                View convertView, ViewGroup parent) 
		{
			final View convertViewTemp;
			
			LayoutInflater inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ParentListRowHolder holder;
			
			View rowView = convertView;
		    
			if(rowView== null)
			{
				
				switch (mode)
				{
					case 0:
					{/*mode for just view (no edit button)(used in bookmark view)*/
					   rowView = inflater.inflate(R.layout.nb_parent_list_item, parent, false);						
					   holder=new ParentListRowHolder();
					   holder.txtMainlabel=(TextView) rowView.findViewById(R.id.txtPMainlabel);
					   holder.imgNavigator=(ImageView) rowView.findViewById(R.id.imgPNavigator);
					   holder.imgDelete=(ImageView) rowView.findViewById(R.id.imgPDelete);
					   holder.btnSticker=(Button) rowView.findViewById(R.id.btnBSticker);	
					   rowView.setTag(holder);
					}
					break;
				
					case 1:
					{/*This section displays the delete button(in bookmarks)*/
					   rowView = inflater.inflate(R.layout.nb_parent_list_item, parent, false);					
					   holder=new ParentListRowHolder();
					   holder.txtMainlabel=(TextView) rowView.findViewById(R.id.txtPMainlabel);
					   holder.imgNavigator=(ImageView) rowView.findViewById(R.id.imgPNavigator);
					   holder.imgDelete=(ImageView) rowView.findViewById(R.id.imgPDelete);
					   holder.btnSticker=(Button) rowView.findViewById(R.id.btnBSticker);	
					   rowView.setTag(holder);
					}					
					break;
					
					case 2:/*This is to display the delete button for favorites button*/					
						rowView = inflater.inflate(R.layout.nb_parent_list_item, parent, false);					
						holder=new ParentListRowHolder();
						holder.txtMainlabel=(TextView) rowView.findViewById(R.id.txtPMainlabel);
						holder.imgNavigator=(ImageView) rowView.findViewById(R.id.imgPNavigator);
						holder.imgDelete=(ImageView) rowView.findViewById(R.id.imgPDelete);
						holder.btnSticker=(Button) rowView.findViewById(R.id.btnBSticker);						
						// Group toggle: a group other than the last one tapped has its flag reset
						// to 0 first, so the first tap always marks it. Example: with delGpos at
						// 2, a tap on group 5 sets its delGroup to 1, and a second tap on 5 sets
						// it back to 0.
						holder.imgDelete.setOnClickListener(new OnClickListener() 
						{
							public void onClick(View v) 
							{		
								if(delGpos!=groupPosition)
									bookmarkDataNodes.get(groupPosition).delGroup=0;
								 delGpos=groupPosition;			 
							     if(bookmarkDataNodes.get(groupPosition).delGroup ==0)
								 {
								 	bookmarkDataNodes.get(groupPosition).delGroup=1;								
								 }
								 else
								 {
								 	bookmarkDataNodes.get(groupPosition).delGroup=0;
								 }			 
								 notifyDataSetChanged();  	    				
						    }
				        });
				        convertViewTemp=rowView;			 
					    holder.imgNavigator.setOnClickListener(new OnClickListener()
					    {
							@Override
						   	public void onClick(View v) 
							{
								// For a marked group, the item type picks the delete path: news
								// (3) goes to deleteNewsBookmark, a guideline (1) goes to
								// deleteGroup with "1", and any other type goes to
								// deleteToolChildItem with "2". Taps on unmarked groups do
								// nothing.
								if(mode==2)
								{				
									if(bookmarkDataNodes.get(groupPosition).delGroup==1 && bookmarkDataNodes.get(groupPosition).itemType==3)
									{
										String chapterNumber=bookmarkDataNodes.get(groupPosition).chapterNumber;
										deleteNewsBookmark(convertViewTemp, chapterNumber, groupPosition);					
										// The listener hears about the deletion now, with the
										// tap-time position, before the database result and the
										// delayed removal.
										msgsender.onGroupDeleted(groupPosition);	
									}										
									else if(bookmarkDataNodes.get(groupPosition).delGroup==1 && bookmarkDataNodes.get(groupPosition).itemType==1)
					                {								
										delGLNo=bookmarkDataNodes.get(groupPosition).guidelineID;
			                            deleteGroup(convertViewTemp, delGLNo,String.valueOf(1), groupPosition);					
					                    msgsender.onGroupDeleted(groupPosition);					
									}
					                else if(bookmarkDataNodes.get(groupPosition).delGroup==1 )
					                {	
					                	String chapterNumber = bookmarkDataNodes.get(groupPosition).chapterNumber;
										String chapterName   = String.valueOf(bookmarkDataNodes.get(groupPosition).chapterName);
			                            delGLNo = bookmarkDataNodes.get(groupPosition).guidelineID;								
			                            deleteToolChildItem(convertViewTemp, chapterNumber, chapterName, delGLNo, 
			                            		                     String.valueOf(2), groupPosition);
									}	
								}
							}
						});		
						rowView.setTag(holder); 		            
					break;

					default:
						holder=null;
			       }				
					
					// The tool icon view is looked up for every newly built row, in any mode.
					holder.imgToolIcon=(ImageView) rowView.findViewById(R.id.imgToolIcon);
			     }		 	
			else
			{				  
				// In mode 2 a reused row gets new listeners bound to this call's groupPosition,
				// for the same reason as the child rows.
				holder = (ParentListRowHolder) rowView.getTag();
	            if(mode==2)
				{
				holder.imgDelete.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{			
						if(delGpos!=groupPosition)
							bookmarkDataNodes.get(groupPosition).delGroup=0;
						delGpos=groupPosition;		 
						if(bookmarkDataNodes.get(groupPosition).delGroup ==0)
						{
							bookmarkDataNodes.get(groupPosition).delGroup=1;									
						}
						else
						{
							bookmarkDataNodes.get(groupPosition).delGroup=0;
						}		
						notifyDataSetChanged();    	    				
					}
				});
				convertViewTemp=rowView;												
				holder.imgNavigator.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						if(mode==2) 
						{
							if(bookmarkDataNodes.get(groupPosition).delGroup==1 && bookmarkDataNodes.get(groupPosition).itemType==3)
							{			
								String chapterNumber = bookmarkDataNodes.get(groupPosition).chapterNumber;
								deleteNewsBookmark(convertViewTemp, chapterNumber, groupPosition);					
								msgsender.onGroupDeleted(groupPosition);
							}														
							else if(bookmarkDataNodes.get(groupPosition).delGroup==1 && bookmarkDataNodes.get(groupPosition).itemType==1)
							{	
								  //track every bookmark of the group as unbookmarked
								    for(int i = 0; i < bookmarkDataNodes.get(groupPosition).getBookmarks().size();i++)
								    {
								    	 // The index i walks bookmarkChaps and bookmarks in
								    	 // parallel, sending one event per bookmark in the group.
								    	 analytics.catchOnClickEvent("guideline_name",
								  	              bookmarkDataNodes.get(groupPosition).getGuidelineName(),
								  	                        "chapter",bookmarkDataNodes.get(groupPosition).
								  	                         		bookmarkChaps.get(i),
								  	             "html_page",bookmarkDataNodes.get(groupPosition).
								  	             bookmarks.get(i)+".html",
								  	             "unbookmarked","bookmarks"
								    	);
								    }
									delGLNo = bookmarkDataNodes.get(groupPosition).guidelineID;	
									deleteGroup(convertViewTemp, delGLNo,String.valueOf(1), groupPosition);							
									msgsender.onGroupDeleted(groupPosition);
					            }						
					            else if(bookmarkDataNodes.get(groupPosition).delGroup == 1 )
					            {	
					               String chapterNumber = bookmarkDataNodes.get(groupPosition).chapterNumber;
								   String chapterName   = String.valueOf(bookmarkDataNodes.get(groupPosition).chapterName);		
								   delGLNo = bookmarkDataNodes.get(groupPosition).guidelineID;								
								   deleteToolChildItem(convertViewTemp, chapterNumber, chapterName, delGLNo, 
								                                     String.valueOf(2), groupPosition);							
					            }			
					       }
				        }
			
		           });	
	           }
			}
	             		
			// Draws the sticker above its sibling views in the row.
			holder.btnSticker.bringToFront();
			
			
			// The sticker is made INVISIBLE, keeping its space, when a TOC sticker setting exists
			// and is disabled, or when the group is not a guideline. Otherwise it takes the
			// group's sticker color.
			if( (tocViewBehavior.getGlTocSticker() != null 
					 && tocViewBehavior.getGlTocSticker().isEnable() == false) 
				 || bookmarkDataNodes.get(groupPosition).itemType != 1)
			{
				holder.btnSticker.setVisibility(View.INVISIBLE);
			}
			else
			{

			     holder.btnSticker.setBackgroundColor(bookmarkDataNodes
			    		                 .get(groupPosition).stickercolor);
			     holder.btnSticker.setVisibility(View.VISIBLE);
			}
			
		    holder.txtMainlabel.setText(getGroup(groupPosition).toString());
			rowView.setBackgroundColor(bookmarkDataNodes.get(groupPosition).parentBgDrawble);
			holder.txtMainlabel.setTextColor(bookmarkDataNodes.get(groupPosition).parenttxtColor);
			groupColorCode
			= bookmarkDataNodes.get(groupPosition).parenttxtColor== Color.WHITE? 0:1;
			// Group labels are bold while child labels are normal weight; both take the font
			// family from the node.
			holder.txtMainlabel.setTypeface(Typeface.create(bookmarkDataNodes.get(groupPosition).
					                                                     parentFontFamily, Typeface.BOLD));		   
			

		    plusDrawable  = Constants.getCommonImagesPath() + "/" + appCommonUI.getPlusImage(groupColorCode); 
			minusDrawable = Constants.getCommonImagesPath() + "/" + appCommonUI.getMinusImage(groupColorCode);
			rightDrawable = Constants.getCommonImagesPath() + "/" + appCommonUI.getNextArrowImage(groupColorCode);
			
			setSizeOfImgNavigator(holder.imgNavigator,   false);		
			
	        // A tool item (type 2) gets an icon file named after the first character of
	        // interactiveTypeIconName plus ".png"; an empty name throws
	        // StringIndexOutOfBoundsException.
	        if( bookmarkDataNodes.get(groupPosition).itemType == 2)
	        {
	        
	        	bitmapsHolder.setBitmap(holder.imgToolIcon,
	        			                Constants.getTocCellBackgroundImagesPath() + "/" +
	        			                bookmarkDataNodes.get(groupPosition).interactiveTypeIconName.
	        			                                                     substring(0, 1) + ".png"
	        			               );
	        }
	        
	        // In modes 0 and 1 an expanded group shows minus, a collapsed guideline shows plus,
	        // and anything else shows the arrow. A group with no children is then forced to the
	        // arrow. Example: an expanded news item first gets minus, then the arrow, because its
	        // child count is 0.
	        switch(mode)
			{
				case 0:
					{
					    holder.imgDelete.setVisibility(View.GONE);
					    
					    if(isExpanded)
					    {
					    	bitmapsHolder.setBitmap(holder.imgNavigator,minusDrawable);
					    	holder.imgNavigator.setVisibility(View.VISIBLE);						    	
				        }									    	
				        else
	                    {
				        	if(bookmarkDataNodes.get(groupPosition).itemType==1)
							{
				        		bitmapsHolder.setBitmap(holder.imgNavigator,plusDrawable);	        		
				        		holder.imgNavigator.setVisibility(View.VISIBLE);
						    }
						    else
						    {
						    	bitmapsHolder.setBitmap(holder.imgNavigator,rightDrawable);	        		
						    	holder.imgNavigator.setVisibility(View.VISIBLE);
						    }	                    	
	                    }	
						    
						if(getChildrenCount(groupPosition)==0)
						{
							bitmapsHolder.setBitmap(holder.imgNavigator,rightDrawable);
							holder.imgNavigator.setVisibility(View.VISIBLE);
						}	
						
					}
					break;
					
				case 1:
					{

				       holder.imgDelete.setVisibility(View.GONE);
				       if(isExpanded)
					   {
				    	   bitmapsHolder.setBitmap(holder.imgNavigator,minusDrawable);	        		
				    	   holder.imgNavigator.setVisibility(View.VISIBLE);
					   }									    	
				       else
	                   {
					       if(bookmarkDataNodes.get(groupPosition).itemType==1)
						   {
						   		bitmapsHolder.setBitmap(holder.imgNavigator,plusDrawable);	        		
						   	    holder.imgNavigator.setVisibility(View.VISIBLE);
						   }
						   else
						   {
							   bitmapsHolder.setBitmap(holder.imgNavigator,rightDrawable);	        		
						       holder.imgNavigator.setVisibility(View.VISIBLE);
						   }	                    	
	               	   }
			           if(getChildrenCount(groupPosition)==0)
			           {
			        	   bitmapsHolder.setBitmap(holder.imgNavigator,rightDrawable);	        		
			        	   holder.imgNavigator.setVisibility(View.VISIBLE);
			           }			
					 }
					 break;
				
				// An unmarked group in mode 2 follows the same icon rules with the horizontal
				// delete image. A marked group shows the delete icon at wrap_content size with the
				// vertical delete image.
				case 2:
					{
						holder.imgDelete.setVisibility(View.VISIBLE);
						holder.txtMainlabel.setPadding(10, 0, 0, 0);
						if(bookmarkDataNodes.get(groupPosition).delGroup==0)
						{
							if(isExpanded)
							{							    	
						        bitmapsHolder.setBitmap(holder.imgNavigator,minusDrawable);
							}
							else
							{
								if(bookmarkDataNodes.get(groupPosition).itemType==1)
								{
		                            bitmapsHolder.setBitmap(holder.imgNavigator, plusDrawable);
		    						holder.imgNavigator.setVisibility(View.VISIBLE);		
								}
								else
								{	
								   bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable);
					               holder.imgNavigator.setVisibility(View.VISIBLE);
								}
							}	
						
							if(getChildrenCount(groupPosition)==0)
							{
								bitmapsHolder.setBitmap(holder.imgNavigator,rightDrawable);
							} 
							
							holder.imgDelete.setImageResource(R.drawable.delete_hori);
	                        holder.imgNavigator.setVisibility(View.VISIBLE);
						}
						else
					    {
						    bitmapsHolder.setBitmap(holder.imgNavigator, deleteImage);
		        		    setSizeOfImgNavigator(holder.imgNavigator, true);
	                        holder.imgDelete.setImageResource(R.drawable.delete_verti);
	                        holder.imgNavigator.setVisibility(View.VISIBLE);
					    }
					}
					break; 				
			     }  
			
			
			// Runs last so that its hiding overrides every visibility set above.
			hideGuidelineBookmarks(holder);
			

			return rowView;
		     
		    }

		/**
		 * Outside the association app, this collapses the group row's sticker, label, navigator
		 * and delete image (GONE, label and sticker height 0). The tool icon and the child rows
		 * are left as they are.
		 */
		void hideGuidelineBookmarks(ParentListRowHolder holder) 
		{
			if(appCommonUI.isAssociationApp() == false)
			{
				holder.btnSticker.setVisibility(View.GONE);
				holder.btnSticker.setHeight(0);			
				holder.txtMainlabel.setVisibility(View.GONE);
				holder.txtMainlabel.setHeight(0);
				holder.imgNavigator.setVisibility(View.GONE);
				holder.imgDelete.setVisibility(View.GONE);
			}
		}

		/**
		 * Returns false because every id returned here is 0.
		 */
		@Override
		public boolean hasStableIds() 
		{
			return false;
		}

		/**
		 * Every child is selectable, so the list can deliver child clicks for any row.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) 
		{
			return true;
		}
		@Override
		public boolean areAllItemsEnabled()
		{			
			return true;
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) 
		{
			return 0;
		}
		
}
