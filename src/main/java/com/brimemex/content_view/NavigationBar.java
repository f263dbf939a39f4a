/*
 * Builds a vertical stack of bars that shows the path from the top of a TreeViewNode tree down to
 * the current content node. Each bar is inflated from one layout that holds a title and optional
 * home, glossar, email, flip, previous/next, client logo, custom, note, bookmark and Apotheke
 * controls. Callers configure the bar through the setters (colors list, content node, listeners,
 * drawable names, visibility flags) and then call commit, which removes the old children and calls
 * make once per bar. makeNavigationBar walks up the parents recursively, so bars are added from
 * the topmost ancestor down. The shared fields yetNotVisible, guideline and levelCount decide
 * which bar carries the one-off buttons and which NavigationBarColors entry it uses. Clicks go to
 * NavigationBarEventListener, to an optional OnAfterBarClickListener and to the notes/bookmark
 * Callback, and updateNoteBookmarkView redraws the note, bookmark and Apotheke icons from stored
 * state.
 */
package com.brimemex.content_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.dialog.Callback;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.toclib.TreeViewNode;
import com.brimemex.viewBehavior.ViewBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

/**
 * Extends LinearLayout so that each bar built by make becomes one child; commit switches the
 * orientation to vertical, which stacks the bars top to bottom in the order they are made.
 */
public class NavigationBar extends LinearLayout {

    public static final int TYPE_NONE = 55;
    public static final int TYPE_HOME = 3;
    public static final int TYPE_BACK = 4;
    /**
     * Values for FlipPdfStatus: make shows getFlipPdfImage for PDF_DEFAULT (4) and
     * getFlippedPdfImage for any other value, such as PDF_FLIPPED (3).
     */
    public static final int PDF_DEFAULT = 4;
    public static final int PDF_FLIPPED = 3;
    /**
     * These match the codes that make passes to onNotesBookmarkEventListener.callback: 1 from the
     * bookmark icon, 2 from the notes icon and 5 from the Apotheke icon.
     */
    public static final int CONTENT_BOOKMARK=1;
    public static final int NOTE_BOOKMARK=2;
    public static final int CONTENT_APOTHEKE=5;
    /**
     * GUIDELINE and MIDDLE fill the fourth entry of the ViewBehavior array that styles each bar in
     * make; whichToc is also compared with MIDDLE to switch to the single interactive bar mode.
     */
    private static final int BOTTOM = 3;
    private static final int GUIDELINE = 1;
   private static final int MIDDLE = 2;
    /**
     * Always this bar. It is handed to listeners from inside the anonymous click handlers, where
     * "this" would refer to the handler rather than to the bar.
     */
    private NavigationBar navBarContext;
    private boolean isHomeVisible;
    private boolean isGlosserVisible;
    private boolean isSendEmailVisible;
    private boolean isFlipPdfVisible;
    private boolean isFullScreen;
    /**
     * Recreated by each commit, with the bars in the order they were made. The test bar is added
     * to the layout by make but is not recorded here.
     */
    private ArrayList<View> LevelViews;
    /**
     * Set to 0 when the title color of the last bar made with allInvised false is Color.WHITE, and
     * 1 otherwise. It selects the White or Black drawable name in the image getters and is stored
     * as the flip button's tag.
     */
    private int colorCode;
    private boolean isGuideLineExist;
    private boolean isGuideLineNavigation;
    
    
    /**
     * Passed as the Notes and Bookmark flags only to the content node's bar or its bottom bar,
     * never to the ancestor bars.
     */
    private boolean NotesVisible=true;
    private boolean BookmarkVisible=true;
    
    private boolean isGuideLineSticker;
    private boolean stickerVisible;
    private int titleSize;
    
    private boolean RelativeTitleScheme;
    private boolean RelativeButtonScheme;
    
    private int[] stickerColor;
    private int stickerGradientDrawable;

    private int HomeBtnImgResource;
    private String HomeBtnImgDrawable;
   

    private int EmailBtnImgResource;
    private String EmailBtnDrawable;
    
    private int GlossarBtnImgResource;
    private String GlossarBtnDrawable;
    
    private int FlipPdfBtnImgResource;
    private String FlipWhitePdfBtnDrawable;
    private String FlipBlackPdfBtnDrawable;
    
    private String FlippedWhitePdfBtnDrawable;
    private String FlippedBlackPdfBtnDrawable;
    
    private int BookmarkBtnResource;
    private String BookmarkWhiteBtnDrawable;
    private String BookmarkBlackBtnDrawable;
    
    private int BookmarkedBtnResource;
    private String BookmarkedWhiteBtnDrawable;
    private String BookmarkedBlackBtnDrawable;
    
    private int NotesBtnResource;
    private String NotesWhiteBtnDrawable;
    private String NotesBlackBtnDrawable;
    
    private int NotedBtnResource;
    private String NotedWhiteBtnDrawable;
    private String NotedBlackBtnDrawable;
	
    private String NextWhiteBtnDrawable;
    private String NextBlackBtnDrawable;
    
     private String BackWhiteBtnDrawable;
      private String BackBlackBtnDrawable;
      
      /**
       * Read by levelCount in bar order, or by level + 1 in full screen, so it needs an entry for
       * every bar commit builds; otherwise ArrayList.get throws IndexOutOfBoundsException.
       */
      private ArrayList<NavigationBarColors> Colors;
      private TreeViewNode ContentNode;
      private NavigationBarEventListener<TreeViewNode> NavigationBarClickInterface;
      /**
       * Created once in init and appended to by every make call, so it holds the titles of every
       * bar built since construction, including bars from earlier commits.
       */
      private ArrayList<View> ListOfTextViews;
      /**
       * Read from attributes in init, with -1 when the attribute is absent.
       */
      private int NavigationButtonWidth;
      private int NavigationButtonHeight;
    
      /**
       * init defaults these to WRAP_CONTENT. make copies any value other than -1 into the home
       * button's layout params, but only when the glossar button is shown.
       */
      private int HomeGlossarFlipEmail_ButtonWidth;
      private int HomeGlossarFlipEmail_ButtonHeight;
     private  BitmapsHolder bitmapsHolder;
    private  int BackBtnImgResource;
    private   int NextBtnImgResource;
    private  Callback notesBookmarkFragment;
    /**
     * Must be set before a note, bookmark or Apotheke icon is clicked, because those handlers call
     * it directly.
     */
    private  Callback onNotesBookmarkEventListener;
    private ContentView.NoteBookmarkInteface notesBookmarkHandler;
    
    /**
     * Point at the icons of the most recent bar built with notes or bookmarks.
     * updateNoteBookmarkView draws into these fields, so a make call with Notes or Bookmark must
     * have run before it.
     */
    private ImageView noteImg;
    private ImageView bookmarkImg;
    private ImageView apothekeImg;
    
    /**
     * When this equals MIDDLE, commit builds one bar with a null node, and make additionally
     * requires InteractiveNavigation before it shows previous or next.
     */
    private int whichToc;
    private int HomeButtonType;
    HomeScreenDatabaseHandler homeScreenDatabaseHandler;
    private Animation onPressAnimation;
    private OnAfterBarClickListener afterBarClickListener;
    private Context context;
    /**
     * The flip button of the last bar made with Flip set. It is kept even when hidden in full
     * screen, so getFlipButton still returns it.
     */
    private NavigationButton   flipButton;
    /**
     * Selects the flip image on the next commit; commit resets it to PDF_DEFAULT after all bars
     * are built.
     */
    private int FlipPdfStatus=PDF_DEFAULT;
	/**
	 * True until the first visible bar of a commit has been made. Later bars get the sticker,
	 * home, flip, glossar, email and client logo only while it is true, and the custom button also
	 * requires it.
	 */
	private boolean yetNotVisible = true;
	boolean glEntry = true;
 private  boolean ApothekeVisible=true;
	
	private boolean ExtraCustomButton;
	private int CustomButtonResource;
	private String CustomButtonText;
	private Drawable CustomButtonDrawable;
	private int CustomButtonTextColor;
	/**
	 * One-shot flag: make clears it after showing the custom button, so
	 * setCustomButtonVisible(true) is needed before each commit that should show the button again.
	 */
	private boolean CustomButtonVisible;
	private View.OnClickListener CustomButtonClickListener;
	
	private String InteractiveTitle;
	private boolean InteractiveNavigation;
	private boolean ClientLogo;
	private int ClientLogoResource;
	private String ClientLogoImgDrawable;
	private boolean SecondryLevel;
	/**
	 * Must be true for make to show any previous or next button.
	 */
	private boolean PageNavigation;
	private View.OnClickListener onClientLogoClickListener;
	/**
	 * Runs init without attributes, so styleable values take their defaults for bars built
	 * through this constructor.
	 */
	public NavigationBar(Context context) {
		super(context);
		this.init(null, context);
		
	}
	/**
	 * Used by layout inflation. attributeSet supplies the NavigationButton styleable values that
	 * init reads.
	 */
	public NavigationBar(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		this.init( attributeSet,context);
	}
	public NavigationBar(Context context,AttributeSet attributeSet,int defStyle) {
		super(context,attributeSet, defStyle );
		this.init( attributeSet ,context);
	}
	/**
	 * Inflates one bar, wires its controls from the flags, appends it as the last child of this
	 * layout and returns it. Callers use the return value only to record the bar in LevelViews.
	 * allInvised keeps colorCode from the previous bar. onlyTitle builds a thin bar whose title
	 * text is not set from the node; it is used to host the notes and bookmark icons.
	 */
	private View make(final TreeViewNode node,
			NavigationBarColors colors,
			boolean sticker,
			boolean Home,
			boolean Flip,
			boolean Glossar,
			boolean Email,
			boolean Notes, 
			boolean  Bookmark,
			boolean prevBtn ,
			boolean nextBtn,
			boolean clientLogo,
			boolean	allInvised,
			boolean onlyTitle
			) {
		// Every icon name this bar loads follows this choice. For example, a title color of
		// Color.WHITE gives 0, so getNextButton returns NextWhiteBtnDrawable.
		if(!allInvised){
			colorCode=(colors.getTitleColor()==Color.WHITE)?(0):(1);
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// attachToRoot is false, so the view gets layout params generated by this layout without
		// being attached yet; the addView call at the end attaches it.
		View v = inflater.inflate(R.layout.layout_navigation_bar, this, false);

		// The sticker area gets a gradient drawable built from the colors' sticker color and is
		// made visible; without the flag the layout's own visibility stays in place.
		if (sticker) {
			View view = v.findViewById(R.id.layoutSticker);
			ResourceManager.setDrawable(view,
					ResourceManager.createGradientDrawable(colors
							.getStickerColor()));
			view.setVisibility(View.VISIBLE);
		}
		NavigationButton btnNext = (NavigationButton) v.findViewById(R.id.btnNext);
		// Next is shown only when PageNavigation is on and nextBtn is true, which callers pass as
		// "node is not the last child". In MIDDLE mode InteractiveNavigation must also be set:
		// with whichToc MIDDLE and InteractiveNavigation false, the condition is false even if
		// nextBtn is true.
		if (( (whichToc==MIDDLE)?
						(InteractiveNavigation && nextBtn):nextBtn)
				&& PageNavigation)
		{
			btnNext.getLayoutParams();
			// Returning false leaves the touch unconsumed, so the click listener still fires. The
			// animation restarts on every touch event delivered here; the same pattern is used for
			// each button below.
			btnNext.setOnTouchListener(new View.OnTouchListener() {//Setting a On Press Animation
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			// The main listener runs first, then the optional after-click listener; both receive
			// the node and this bar.
			btnNext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NavigationBarClickInterface.onNextClickListener(node,
							navBarContext);
					if(afterBarClickListener!=null){
					afterBarClickListener.onNextClick(node,navBarContext);
					}
				}
			});
			// With no next resource and no next drawable name, the button gets type 0. Otherwise a
			// named bitmap takes priority over the resource, and type -1 is set.
			if (NextBtnImgResource == 0&&getNextButton()==null) {
				btnNext.setType(0);
			} else {
				if(getNextButton()!=null){
					bitmapsHolder.setBitmap(btnNext, getNextButton());
				}else{
				btnNext.setImageResource(NextBtnImgResource);
				}
				btnNext.setType(-1);
			}
			btnNext.setColor(colors.getNavigationButtonColor());
			btnNext.setOnPressColor(colors.getNavigationButtonOnPressColor());
		} else if(RelativeButtonScheme){
			
			btnNext.setVisibility(View.INVISIBLE);//Invisible but keeps its place in the relative layout
			
		}else{
			btnNext.setVisibility(View.INVISIBLE);
			btnNext.getLayoutParams().width=0;
		}
		// Same rule as for next, using prevBtn, which callers pass as "node is not the first
		// child".
		if(( (whichToc==MIDDLE)?
						(InteractiveNavigation && prevBtn):prevBtn)
				&& PageNavigation) {
			NavigationButton btnback = (NavigationButton) v.findViewById(R.id.btnBack);
			btnback.getLayoutParams();
			btnback.setOnTouchListener(new View.OnTouchListener() {//Setting a On Press Animation
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			btnback.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NavigationBarClickInterface
					.onBackClickListener(node, navBarContext);
					if(afterBarClickListener!=null){
						afterBarClickListener.onBackClick(node,navBarContext);
					}

				}
			});
			if (NextBtnImgResource == 0&&getNextButton()==null) {
				btnback.setType(1);
			} else {
				if(getPreviousButton()!=null){
					bitmapsHolder.setBitmap(btnback, getPreviousButton());
				}else{
				btnback.setBackgroundResource(BackBtnImgResource);
				}
				btnback.setType(-1);
			}
			btnback.setColor(colors.getNavigationButtonColor());
			btnback.setOnPressColor(colors.getNavigationButtonOnPressColor());
		} else if(RelativeButtonScheme){
			
			NavigationButton btnback = (NavigationButton) v.findViewById(R.id.btnBack);
			btnback.setVisibility(View.INVISIBLE);
			
		}else{
			
			    NavigationButton btnback = (NavigationButton) v.findViewById(R.id.btnBack);
			btnback.setVisibility(View.INVISIBLE);
			btnback.getLayoutParams().width=0;
			
		}
		
		// Shown on at most one bar per commit. It needs yetNotVisible, so only the first visible
		// bar can carry it, and the flag is cleared afterwards.
		if(CustomButtonVisible&&yetNotVisible){
			Button btnCustom = (Button) v.findViewById(R.id.btnCustom);
			// A Drawable set through setCustomButtonDrawable takes priority over
			// CustomButtonResource.
			if (CustomButtonDrawable != null) {//Setting Background from drawable
				btnCustom.setBackground(CustomButtonDrawable);
			}else{
				btnCustom.setBackgroundResource(CustomButtonResource);//Setting Background from Resource
			}
			btnCustom.setText(CustomButtonText);
			btnCustom.setTextColor(CustomButtonTextColor);
			btnCustom.setVisibility(View.VISIBLE);
			// The text size is six less than the bar's title size; for example, 18 becomes 12.
			btnCustom.setTextSize(colors.getTitleSize()-6);
			btnCustom.setOnClickListener(CustomButtonClickListener);
			CustomButtonVisible=false;
		}
		// llParams belongs to the home button and is also the target of the glossar size settings
		// below.
		NavigationButton btnHome = (NavigationButton) v.findViewById(R.id.btnHome);
		ViewGroup.LayoutParams llParams = btnHome.getLayoutParams();

		// Home is hidden in full screen even when requested.
		if (Home&&!isFullScreen) {
			if (HomeBtnImgDrawable != null) {
				bitmapsHolder.setBitmap(btnHome, HomeBtnImgDrawable);
			} else {
				btnHome.setImageResource(HomeBtnImgResource);
			}
			
			
			btnHome.setOnTouchListener(new View.OnTouchListener() {//Setting a On Press Animation
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			

			btnHome.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NavigationBarClickInterface.onHomeClickListener(
							node, navBarContext);

				}
			});
			
		} else {
			btnHome.setVisibility(View.GONE);
		}
		TextView title = (TextView) v.findViewById(R.id.textViewTitle);
		title.setTextColor(colors.getTitleColor());
		// The colors' font weight is passed as the Typeface style argument.
		title.setTypeface(Typeface.create(colors.getTitleFontFamily(), colors.getFontWeight())
				
				);
		
		title.setGravity(colors.getTitleGravity());
		// This cast requires the title to sit in a RelativeLayout.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) title.getLayoutParams();
		// RelativeLayout draws its children in index order, so the full-width title moved to index
		// 0 is drawn beneath the buttons instead of beside them.
		if(!RelativeTitleScheme){
			// Title spans the whole bar and is moved to the first position of its parent
			param.removeRule(RelativeLayout.RIGHT_OF);
			param.removeRule(RelativeLayout.LEFT_OF);
			param.width=LayoutParams.MATCH_PARENT;
			ViewGroup vg = (ViewGroup)(title.getParent());
			vg.removeView(title);//Remove from parent
			vg.addView(title,0);//add Again to parent On position of zero
		}
		title.setTextSize(colors.getTitleSize());
		// A null node in MIDDLE mode shows InteractiveTitle. Otherwise the node name is parsed as
		// HTML, except on onlyTitle bars, which leave the title text untouched.
		if (whichToc==MIDDLE&&node==null) {	
			title.setText(InteractiveTitle);
		} else {
			if(node!=null){
				if(!onlyTitle){
					title.setText(Html.fromHtml(node.getNameTree()));	
				}
			}
		}
		// The title is clickable only when the node has an html page; the test bar clears its
		// page, so its title gets no listener.
		if(node!=null){
			if(node.getHtmlPage()!=null)
			{
				title.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(NavigationBarClickInterface!=null)
							NavigationBarClickInterface.onNavigationBarClickListener(node,navBarContext);
					}
				});
			}
		}
		// Appended even for onlyTitle and test bars.
		ListOfTextViews.add(title);
		NavigationButton btnPdf = (NavigationButton) v.findViewById(R.id.btnFlipPdf);
		// Flip is shown only outside full screen.
		if (Flip&&!isFullScreen)
        {
			flipButton=btnPdf;
			// Reads FlipPdfStatus, which commit resets only after all bars are built, so a status
			// set before commit applies to that rebuild.
			if(FlipPdfStatus==PDF_DEFAULT){
				bitmapsHolder.setBitmap(btnPdf, getFlipPdfImage());
			}else{
				bitmapsHolder.setBitmap(btnPdf, getFlippedPdfImage());
			}
			
			// The tag stores colorCode, so code holding only the button can pick the matching
			// image with getFlipPdfImage(int) or getFlippedPdfImage(int).
			flipButton.setTag(colorCode);
			
			btnPdf.setOnTouchListener(new View.OnTouchListener() {//Setting a On Press Animation
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			// Unlike the other buttons, the listener receives the button itself rather than the
			// bar.
			btnPdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NavigationBarClickInterface != null)
                        NavigationBarClickInterface.onFlipPdfClickListener(node,((NavigationButton)view));
                }
            });
        } else {
			btnPdf.setVisibility(View.GONE);
			// In full screen the hidden button still stands for the page's flip link.
			if (Flip) {
				flipButton=btnPdf;
				flipButton.setTag(colorCode);
			}
		}
		NavigationButton btnGlossar = (NavigationButton) v.findViewById(R.id.btnGlossar);
		NavigationButton btnEmail = (NavigationButton) v.findViewById(R.id.btnEmail);
		// Shown whenever requested, including in full screen, unlike home and flip.
		if (Glossar) {
			
			btnGlossar.setOnTouchListener(new View.OnTouchListener() {//Setting a On Press Animation
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			
			if (GlossarBtnDrawable != null) {
				bitmapsHolder.setBitmap(btnGlossar,GlossarBtnDrawable);
				} else {
					btnGlossar.setImageResource(GlossarBtnImgResource);
				}
			
			btnGlossar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NavigationBarClickInterface.onGlossarClickListener(
							node, navBarContext);
					   
				}
			});
			
			// -1 means "keep the layout size". init's default WRAP_CONTENT (-2) is not -1, so it
			// is copied.
			if (HomeGlossarFlipEmail_ButtonWidth!= -1) {
				llParams.width = HomeGlossarFlipEmail_ButtonWidth;
			}
			if (HomeGlossarFlipEmail_ButtonHeight!= -1) {
				llParams.height = HomeGlossarFlipEmail_ButtonHeight;
			}
			// Clears the shared flag, so later bars in this commit, and later commits, get no
			// glossar button until setGlosserVisible(true) is called.
			isGlosserVisible=false;
			}
		 else {
			 btnGlossar.setVisibility(View.GONE);
		}
	
		if (Email) {
			
			btnEmail.setOnTouchListener(new View.OnTouchListener() {//Setting a On Press Animation
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			if (EmailBtnDrawable != null) {
				bitmapsHolder.setBitmap(btnEmail, EmailBtnDrawable);
			} else {
				btnEmail.setImageResource(EmailBtnImgResource);
			}
				btnEmail.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {					
						NavigationBarClickInterface.onSendEmailClickListener(node,navBarContext);
					}
				});
			
	
		}
		else{
			btnEmail.setVisibility(View.GONE);
		}
		
		// A named bitmap takes priority over ClientLogoResource. The click is forwarded only if
		// onClientLogoClickListener is set.
		ImageView imgClientLogo = (ImageView) v.findViewById(R.id.btnClientLogo);
		if(clientLogo){
			if (ClientLogoImgDrawable != null) {
				bitmapsHolder.setBitmap(imgClientLogo, ClientLogoImgDrawable);
			} else {
				imgClientLogo.setImageResource(ClientLogoResource);
			}
			imgClientLogo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(onClientLogoClickListener!=null){
					onClientLogoClickListener.onClick(view);
					}
				}
			});
		}else{
			imgClientLogo.setVisibility(View.GONE);
		}
		
		 LinearLayout llNotesBookmark = (LinearLayout) v.findViewById(R.id.layoutNotesBookmark);
		 
		    // With neither notes nor bookmark, the container is hidden, and noteImg, bookmarkImg
		    // and apothekeImg keep pointing at icons from an earlier bar, if any.
		    if((!Notes)&&(!Bookmark)){
		    	llNotesBookmark.setVisibility(View.GONE);
		    
		    }else{
		    	// Inflated with attachToRoot false, then added to the container explicitly once
		    	// the icons are wired.
		    	LayoutInflater notesBookmarkInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View notesBookmarkLayout = notesBookmarkInflater
						.inflate(R.layout.notes_bookmarks_frame_layout,llNotesBookmark,  false);

				
				  
				  ImageView imgBookmark=(ImageView) notesBookmarkLayout.findViewById(R.id.imgBookmark);
				    bookmarkImg=imgBookmark;
				    if(Bookmark){
				    
				    	imgBookmark.setOnTouchListener(new View.OnTouchListener() {//Setting a On Press Animation
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								v.startAnimation(onPressAnimation);
								return false;
							}
						});
	        	bookmarkImg.setOnClickListener(new OnClickListener() {
	        		@Override
	        		public void onClick(View v) {
	        			
	        			// Code 1 tells the callback the bookmark icon was pressed. The icons are
	        			// redrawn from stored state right after the callback returns.
	        			onNotesBookmarkEventListener.callback(1, v);
	        			updateNoteBookmarkView();
	        		}
	        		
	        		
	        	});
				    }else{ bookmarkImg.setVisibility(View.GONE);}
				    ImageView imgNotes=(ImageView) notesBookmarkLayout.findViewById(R.id.imgNotes);
				    noteImg=imgNotes;
				    if(Notes){
				    
				    	imgNotes.setOnTouchListener(new View.OnTouchListener() {//Setting a On Press Animation
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								v.startAnimation(onPressAnimation);
								return false;
							}
						});
	        
	        	noteImg.setOnClickListener(new OnClickListener() {
	        		@Override
	        		public void onClick(View v) {
	        			// Code 2 marks the notes icon.
	        			onNotesBookmarkEventListener.callback(2, v);
	        			updateNoteBookmarkView();
	        		}
	        	});
				    
				    
				    }else{ noteImg.setVisibility(View.GONE);} 
				    ImageView imgApotheke=(ImageView) notesBookmarkLayout.findViewById(R.id.img_apotheke);
				    apothekeImg=imgApotheke;
				    // Apotheke appears only together with the bookmark icon and only when
				    // ApothekeVisible is set.
				    if(Bookmark&&ApothekeVisible){
				    	apothekeImg.setVisibility(View.VISIBLE);
				    	
				    	apothekeImg.setOnTouchListener(new View.OnTouchListener() {//Setting a On Press Animation
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								v.startAnimation(onPressAnimation);
								return false;
							}
						});
				    	
				    	
				    	
				    	
				    	apothekeImg.setOnClickListener(new OnClickListener() {
			    			@Override
			    			public void onClick(View v) {
			    				// Code 5 marks the Apotheke icon.
			    				onNotesBookmarkEventListener.callback(5, v);
			    				updateNoteBookmarkView();
			    			}
			    		});
				    }
				    
				    // Sets the initial icon images. This needs ContentNode and
				    // notesBookmarkHandler to be set, and outside MIDDLE mode it also draws into
				    // apothekeImg, which this bar has just assigned.
				    updateNoteBookmarkView();
				    
			        llNotesBookmark.addView(notesBookmarkLayout);
		    }
	
			if(onlyTitle){
				// Thin bar without padding
				v.getLayoutParams().height=60;
				v.setPadding( 0,0,0,0);
				// onlyTitle bars always take the GUIDELINE style, whatever the node depth. The
				// height of 60 above is in pixels, as layout params use pixels.
				ViewBehavior vBehav=new ViewBehavior(colors.getLevelColors(),colors.getStickerColor(),
						new int[]{0,0,0,GUIDELINE});
						   vBehav.apply(v);
				
			}else{
			
			if(node!=null){
				
				// A node whose grandparent is null sits directly under the root and gets the
				// MIDDLE style; deeper nodes get GUIDELINE. The node must have a parent here.
				if(	node.getParent().getParent()==null){
					ViewBehavior vBehav=new ViewBehavior(colors.getLevelColors(),colors.getStickerColor(),
							new int[]{0,0,0,MIDDLE});
					   vBehav.apply(v);
				}else{
					ViewBehavior vBehav=new ViewBehavior(colors.getLevelColors(),colors.getStickerColor(),
							new int[]{0,0,0,GUIDELINE});
					   vBehav.apply(v);
				}
				
			}else{
				ViewBehavior vBehav=new ViewBehavior(colors.getLevelColors(),colors.getStickerColor(),
						new int[]{0,0,0,GUIDELINE});
				   vBehav.apply(v);
				
			}
			
			}
		
		// Every bar, including the test bar, becomes a child here, below the bars made earlier in
		// the commit.
		addView(v);
		return v;

	}
	
	
	

	/**
	 * Climbs parents until it reaches the node directly under the root and returns that node's
	 * guideline id. For the path root → A → B → C, a call with C recurses to B, then to A; A's
	 * grandparent is null, so A.getGuidelineId() is returned. The node passed in must have a
	 * parent.
	 */
	public String getGuidelineId(TreeViewNode node){
		
		if(node.getParent().getParent()==null){
		return node.getGuidelineId();
		}
		return getGuidelineId(node.getParent());
	}
	
	
	

	
	
	
	public ContentView.NoteBookmarkInteface getNotesBookmarkHandler() {
		return notesBookmarkHandler;
	}

	public void setNotesBookmarkHandler(ContentView.NoteBookmarkInteface notesBookmarkInteface) {
		this.notesBookmarkHandler = notesBookmarkInteface;
	}

	/**
	 * Both are reset by commit. levelCount counts the Colors entries used so far, and guideline
	 * marks that the topmost non-root ancestor has not been handled yet.
	 */
	private int levelCount=0;
	private boolean guideline=true;
	/**
	 * Recurses to the parent before handling this node, so bars are added top-down. For root → G →
	 * S with content C, commit calls this with S: the recursion reaches the root, which returns,
	 * then G uses Colors.get(0) and S uses Colors.get(1), and commit gives C Colors.get(2). The
	 * recursion ends when getParent returns null.
	 */
	private void makeNavigationBar(TreeViewNode node,int parentLevel) {
		if (node != null) {
			 if(node.getNameTree().equals("Root"))//For First Level
			{
			    
				makeNavigationBar(node.getParent(), parentLevel);
			}else{
			    
				makeNavigationBar(node.getParent(), parentLevel);
			}
			
			// Nodes whose name contains "Root" get no bar and use no color entry.
			if(node.getNameTree().contains("Root") )
			{
				
				return;
				
			}
			// Incremented even when the guideline bar below is skipped, so a color entry is still
			// used for that level.
			NavigationBarColors currentColor = Colors.get(levelCount++);
				if(guideline){
					// Without isGuideLineExist, the topmost ancestor gets no bar and yetNotVisible
					// stays true, so the next bar carries the one-off buttons.
					if(isGuideLineExist){
					
						// With isGuideLineNavigation, this bar gets previous/next flags from the
						// node's sibling position; without it, both are off.
						if (isGuideLineNavigation) {
							View singleView=make(node, currentColor, stickerVisible, isHomeVisible, 
									isFlipPdfVisible,
									isGlosserVisible,isSendEmailVisible,
									false,false,!node.isFirstChild(),!node.isLastChild(),ClientLogo,false,false);
							LevelViews.add(singleView);
						}else{
							
							View singleView=make(node,currentColor, stickerVisible, isHomeVisible,
									isFlipPdfVisible,
									isGlosserVisible,isSendEmailVisible,
									false,false,false,false,ClientLogo,false,false);
						
							LevelViews.add(singleView);
						}
					yetNotVisible=false;	
					}
					// Only the first non-root node takes this branch in a commit.
					guideline=false;
				}else{
					
					// Deeper ancestors get the shared buttons only if no earlier bar has shown
					// them.
					View singleView=make(node,currentColor, stickerVisible&&yetNotVisible, 
							isHomeVisible&&yetNotVisible, 
							isFlipPdfVisible&&yetNotVisible,
							isGlosserVisible&&yetNotVisible,isSendEmailVisible&&yetNotVisible,
							false,false,!node.isFirstChild(),!node.isLastChild(),ClientLogo&&yetNotVisible,false,false);
					
					LevelViews.add(singleView);
					yetNotVisible=false;
				}
			
		}

	}
	/**
	 * Rebuilds all bars from the current settings. Call it after changing any setter, since none
	 * of them rebuilds the bars.
	 */
	public void commit() {
		LevelViews=new  ArrayList<View>();
		levelCount=0;
		// With no content node, nothing is removed or rebuilt; only LevelViews and levelCount are
		// reset.
		if (ContentNode != null) {
		    removeAllViews();
			// With no guideline, a level-0 node gives 0 + 0 = 0 and full screen is turned off.
			// With a guideline, it gives 0 + 1 = 1 and full screen is kept.
			if (ContentNode.getLevel()+(isGuideLineExist()?1:0) == 0) {// Nothing above the content node, so no full screen
                isFullScreen = false;
			}

			guideline=true;//For Repeatation it is necessary
			// yetNotVisible must also be true again so that the first bar of this rebuild carries
			// the one-off buttons.
			yetNotVisible=true;
			this.setOrientation(LinearLayout.VERTICAL);
			
			if (!isFullScreen) {
				// Interactive navigation bar
			
				if(whichToc==MIDDLE){ 
					// MIDDLE mode builds one bar with a null node, which shows InteractiveTitle,
					// in place of the ancestor bars.
					View singleView=make(null, Colors.get(levelCount++),stickerVisible, 
							isHomeVisible, isFlipPdfVisible, isGlosserVisible,
							isSendEmailVisible, false,false, false, false,ClientLogo&&yetNotVisible,false,false);
					LevelViews.add(singleView);
            		     yetNotVisible=false;
            		     
	            		 }else{
            		
				// Bars for the parents of the content node
				makeNavigationBar(ContentNode.getParent(),MIDDLE);
	            		 }
				
				// Top level node: an extra bar below holds notes and bookmarks
				if (ContentNode.getLevel() == 0&&SecondryLevel) {

					// The main level-0 bar gets no notes or bookmark; the bottom bar made next
					// carries them.
					View singleView=make(ContentNode, Colors.get(levelCount++), stickerVisible&&yetNotVisible, isHomeVisible&&yetNotVisible,
							isFlipPdfVisible&&yetNotVisible, isGlosserVisible&&yetNotVisible,isSendEmailVisible&&yetNotVisible,
							false, false,!ContentNode.isFirstChild(),!ContentNode.isLastChild(),ClientLogo&&yetNotVisible,false,false);
					
					
					if(SecondryLevel){
						   // With onlyTitle true, the bottom bar gets no buttons and the thin
						   // style; its title text is not set from the node.
						   View bottomBar=make(ContentNode, Colors.get(levelCount++), false, 
								   false, false, false,false,NotesVisible, BookmarkVisible
								   ,false, false,false,false,true);

						  
						// Both bars were already added to the layout by make; these lines only
						// record them in order.
						LevelViews.add(singleView);
						LevelViews.add(bottomBar);
					}else{
					LevelViews.add(singleView);
					}
					
				}else{
					// The usual content bar carries notes and bookmark itself.
					View singleView=make(ContentNode, Colors.get(levelCount++),stickerVisible&&yetNotVisible, 
							isHomeVisible&&yetNotVisible, 
							isFlipPdfVisible&&yetNotVisible,
							isGlosserVisible&&yetNotVisible,isSendEmailVisible&&yetNotVisible,
							NotesVisible, BookmarkVisible,!ContentNode.isFirstChild(),!ContentNode.isLastChild(),ClientLogo&&yetNotVisible,false,false);
					LevelViews.add(singleView);
				}
							// Test bar showing the html page of the content node
							if(Constants.TEST_MODE||Constants.SERVER_UPDATE_TEST_PHASE_ON){
								// The test bar uses a new node built from ContentNode, titled with
								// the html page name in braces and with its html page set to null.
								// Because allInvised is true, colorCode keeps the value from the
								// last real bar.
								final TreeViewNode singleNode = new TreeViewNode(ContentNode);
								singleNode.setNameTree("{"+ContentNode.getHtmlPage()+"}");
								singleNode.setHtmlPage(null);
								// Set before make so that the custom button cannot appear on the
								// test bar.
								yetNotVisible=false;
								   make(singleNode, new NavigationBarColors(0, 0, Color.WHITE, Gravity.CENTER, 12, new int[]{Color.parseColor("#cc000000")}, null, 0), false,
										   false, false, false,false, false, false,false, false, false,true,false); 
							  }
			}
			else{
				// Full screen builds only the content node's bar, with colors index level + 1; for
				// example, level 2 uses Colors.get(3). make still hides home and flip because
				// isFullScreen is true.
				final TreeViewNode singleNode = ContentNode;
				View singleView=make(singleNode, Colors.get(singleNode.getLevel()+1), stickerVisible, isHomeVisible, isFlipPdfVisible,
						isGlosserVisible, isSendEmailVisible, 
						NotesVisible,BookmarkVisible,!ContentNode.isFirstChild(),!ContentNode.isLastChild(),
						false
						,false,false);
				
				LevelViews.add(singleView);
				
				if(Constants.TEST_MODE||Constants.SERVER_UPDATE_TEST_PHASE_ON){
					yetNotVisible=false;
					final TreeViewNode singleNode1 = new TreeViewNode(ContentNode);
					singleNode1.setNameTree("{"+ContentNode.getHtmlPage()+"}");
					singleNode1.setHtmlPage(null);
					   make(singleNode1, new NavigationBarColors(0, 0, Color.WHITE, Gravity.CENTER, 12, new int[]{Color.parseColor("#cc000000")}, null, 0), false,
							   false, false, false,false, false, false,false, false, false,true,false);
				  }
			}
			
			// Reset only after every bar has been built, so a status set before commit affects
			// exactly one rebuild.
			FlipPdfStatus=PDF_DEFAULT;
		}
	}
	
	
	

	/**
	 * colorCode 0 (white title) picks the White variant; any other value picks the Black one. The
	 * result follows the last bar made with allInvised false.
	 */
	public String getFlipPdfImage(){
		
		return (colorCode==0)?(FlipWhitePdfBtnDrawable):(FlipBlackPdfBtnDrawable);
	}
	public String getFlippedPdfImage(){
		return (colorCode==0)?(FlippedWhitePdfBtnDrawable):(FlippedBlackPdfBtnDrawable);
	}
	/**
	 * Same choice, but using a code passed in, such as the flip button's tag.
	 */
	public String getFlipPdfImage(int btnImgCode){
		
		return (btnImgCode==0)?(FlipWhitePdfBtnDrawable):(FlipBlackPdfBtnDrawable);
	}
	public String getFlippedPdfImage(int btnImgCode){
		return (btnImgCode==0)?(FlippedWhitePdfBtnDrawable):(FlippedBlackPdfBtnDrawable);
	}
	
	public String getBookmarkImage(){
		
		return (colorCode==0)?(BookmarkWhiteBtnDrawable):(BookmarkBlackBtnDrawable);
	}
	public String getBookmarkedImage(){
		return (colorCode==0)?(BookmarkedWhiteBtnDrawable):(BookmarkedBlackBtnDrawable);
	}
	
	public String getApothekeBookmarkImage(){
		
		return (colorCode==0)?(ApothekeBookmarkWhiteBtnDrawable):(ApothekeBookmarkBlackBtnDrawable);
	}
	public String getApothekeBookmarkedImage(){
		return (colorCode==0)?(ApothekeBookmarkedWhiteBtnDrawable):(ApothekeBookmarkedBlackBtnDrawable);
	}
	
	public String getNoteImage(){
		
		return (colorCode==0)?(NotesWhiteBtnDrawable):(NotesBlackBtnDrawable);
	}
	public String getNotedImage(){
		return (colorCode==0)?(NotedWhiteBtnDrawable):(NotedBlackBtnDrawable);
	}
	
	/**
	 * make uses these names for next and back when they are set, in preference to the resource
	 * ids.
	 */
	public String getNextButton(){
		return (colorCode==0)?(NextWhiteBtnDrawable):(NextBlackBtnDrawable);
	}
	public String getPreviousButton(){
		return (colorCode==0)?(BackWhiteBtnDrawable):(BackBlackBtnDrawable);
	}
	/**
	 * Redraws the note and bookmark icons, plus the Apotheke icon outside MIDDLE mode, from the
	 * handlers' answers. It needs ContentNode with a parent, notesBookmarkHandler, and icons
	 * assigned by a make call.
	 */
	public void updateNoteBookmarkView(){
		if (whichToc==MIDDLE) {
			// The third argument is "2" in MIDDLE mode and "1" otherwise. String concatenation
			// turns a null guideline id into the text "null".
			if(notesBookmarkHandler.isNoted(ContentNode.getHtmlPage(), getGuidelineId(ContentNode)+"", 2+"",Constants.LANGUAGE_NAME)){
				bitmapsHolder.setBitmap(noteImg, getNotedImage());
			}else{
				bitmapsHolder.setBitmap(noteImg, getNoteImage());
			}
			if(notesBookmarkHandler.isBookmark(ContentNode.getHtmlPage(), getGuidelineId(ContentNode)+"", 2+"",Constants.LANGUAGE_NAME)){
				bitmapsHolder.setBitmap(bookmarkImg, getBookmarkedImage());
			}else{
				bitmapsHolder.setBitmap(bookmarkImg, getBookmarkImage());
			}
		
		} else {
			if(notesBookmarkHandler.isNoted(ContentNode.getHtmlPage(), getGuidelineId(ContentNode)+"", 1+"",Constants.LANGUAGE_NAME)){
				bitmapsHolder.setBitmap(noteImg, getNotedImage());
			}else{
				bitmapsHolder.setBitmap(noteImg, getNoteImage());
			}
			if(notesBookmarkHandler.isBookmark(ContentNode.getHtmlPage(), getGuidelineId(ContentNode)+"", 1+"",Constants.LANGUAGE_NAME)){
				bitmapsHolder.setBitmap(bookmarkImg, getBookmarkedImage());
			}else{
				bitmapsHolder.setBitmap(bookmarkImg, getBookmarkImage());
			}
			
			   // The Apotheke state comes from the home screen database handler, not from
			   // notesBookmarkHandler.
			   if(homeScreenDatabaseHandler.isApothekeBookMarked(ContentNode.getHtmlPage(), getGuidelineId(ContentNode)+"",Constants.LANGUAGE_NAME)){
				   bitmapsHolder.setBitmap(apothekeImg, getApothekeBookmarkedImage());
			   }else{
				   bitmapsHolder.setBitmap(apothekeImg, getApothekeBookmarkImage());
			   }   
			
			}
		}
	
	/**
	 * Enters full screen only when the level plus the guideline offset is not 0; otherwise it
	 * leaves or stays out of full screen. Both branches end in commit, so every call rebuilds the
	 * bars.
	 */
	public void toggleFullScreen() {
		if (!isFullScreen) {
            // Making FullScreen
            if (ContentNode.getLevel()+(isGuideLineExist()?1:0) != 0) {
                fullScreen();


            } else {

                // Removing FullScreen
                disableFullScreen();
            }
        } else {
            // Removing FullScreen
            disableFullScreen();


        }
    }

	/**
	 * Sets the flag and rebuilds; commit may still turn the flag off for a level-0 node without a
	 * guideline.
	 */
	public void fullScreen() {
		if (!isFullScreen) {
			isFullScreen = true;
		}
		commit();
	}

	/**
	 * Clears the flag and rebuilds all bars.
	 */
	public void disableFullScreen() {

		if (isFullScreen) {
			isFullScreen = false;
		}

		commit();
	}
	
	/**
	 * Returns the live list, which holds titles from every bar built since init.
	 */
	public ArrayList<View> getTextViews(){
		return ListOfTextViews;
	}
	
	
	/**
	 * Called by each constructor before any setter can run, so the values read here are defaults
	 * that setters may later replace.
	 */
	private void init(AttributeSet attrs ,Context context){
		homeScreenDatabaseHandler=HomeScreenDatabaseHandler.getInstance(context);
		navBarContext=this;
		this.context=context;
		bitmapsHolder=Constants.getBitmapsHolder();
		// The same Animation is shared by every button's touch listener.
		onPressAnimation= AnimationUtils.loadAnimation(getContext(), R.anim.onpress_gesture_anim);
		
		ListOfTextViews=new ArrayList<View>(); 
		// With attrs null (first constructor), every read below returns its default.
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs,
				R.styleable.NavigationButton,
				0, 0);
		// The indices are positions within the NavigationButton styleable. Dimensions come back in
		// pixels and are truncated to int.
		NavigationButtonWidth=(int)a.getDimension(15,-1);
		NavigationButtonHeight=(int) a.getDimension(14,-1);
		
		HomeGlossarFlipEmail_ButtonWidth=(int) a.getDimension(6,LayoutParams.WRAP_CONTENT);
		HomeGlossarFlipEmail_ButtonHeight=(int) a.getDimension(5,LayoutParams.WRAP_CONTENT);
		
		isHomeVisible=a.getBoolean(12,false);
		isSendEmailVisible=a.getBoolean(13,false);
		isGlosserVisible=a.getBoolean(8,false);
		
		BackBtnImgResource=a.getResourceId(0,0);
		NextBtnImgResource=a.getResourceId(16,0);
		HomeBtnImgResource=a.getResourceId(4,0);
		EmailBtnImgResource=a.getResourceId(1,0);
		GlossarBtnImgResource=a.getResourceId(3,0);
		FlipPdfBtnImgResource=a.getResourceId(2,0);
		
		// make takes the title size from NavigationBarColors, not from this field.
		titleSize=(int) a.getDimension(21,15);//Giving Default Font Size=15
		isGuideLineSticker=a.getBoolean(11,false);
		
		// Only index 0 is filled. A null string gives white, and Color.parseColor throws
		// IllegalArgumentException for a string it cannot parse.
		String colorString=a.getString(17);
		stickerColor=new int[3];
		stickerColor[0]=(colorString==null)?(Color.WHITE): Color.parseColor(colorString);
		stickerGradientDrawable = a.getResourceId(18,0);
		isGuideLineExist=a.getBoolean(9,false);
		isGuideLineNavigation=a.getBoolean(10,false);
	}

	/********************************************************************************************************/
	/***************************************GETTERS AND SETTERS*********************************************/
	/*********************************************************************************************************/
	public boolean isHomeVisible() {
		return isHomeVisible;
	}

	public void setHomeVisible(boolean isHomeVisible) {
		this.isHomeVisible = isHomeVisible;
	}

	public boolean isGlosserVisible() {
		return isGlosserVisible;
	}

	/**
	 * make clears this after showing the glossar button, so it must be set again before each
	 * commit that should show it.
	 */
	public void setGlosserVisible(boolean isGlosserVisible) {
		this.isGlosserVisible = isGlosserVisible;
	}

	

	public boolean isSendEmailVisible() {
		return isSendEmailVisible;
	}

	public void setSendEmailVisible(boolean isSendEmailVisible) {
		this.isSendEmailVisible = isSendEmailVisible;
	}

	
	public boolean isFlipPdfVisible() {
		return isFlipPdfVisible;
	}

	public void setFlipPdfVisible(boolean isFlipPdfVisible) {
		this.isFlipPdfVisible = isFlipPdfVisible;
	}

	
	

	public boolean isGuideLineExist() {
		return isGuideLineExist;
	}

	public void setGuideLineExist(boolean showOnGuideLine) {
		this.isGuideLineExist = showOnGuideLine;
	}

	public boolean isGuideLineNavigation() {
		return isGuideLineNavigation;
	}

	public void setGuideLineNavigation(boolean NavigationGuideline) {
		this.isGuideLineNavigation = NavigationGuideline;
	}

	public boolean isGuideLineSticker() {
		return isGuideLineSticker;
	}

	public void setGuideLineSticker(boolean stickerEnabled) {
		this.isGuideLineSticker = stickerEnabled;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int[] getStickerColor() {
		return stickerColor;
	}

	public void setStickerColor(int[] stickerColor) {
		this.stickerColor = stickerColor;
	}

	public int getStickerGradientDrawable() {
		return stickerGradientDrawable;
	}

	public void setStickerGradientDrawable(int stickerGradientDrawable) {
		this.stickerGradientDrawable = stickerGradientDrawable;
	}

	
	public int getHomeBtnImgResource() {
		return HomeBtnImgResource;
	}

	public void setHomeBtnImgResource(int homeBtnImgResource) {
		this.HomeBtnImgResource = homeBtnImgResource;
	}

	public int getEmailBtnImgResource() {
		return EmailBtnImgResource;
	}

	public void setEmailBtnImgResource(int emailBtnImgResource) {
		this.EmailBtnImgResource = emailBtnImgResource;
	}

	public int getGlossarBtnImgResource() {
		return GlossarBtnImgResource;
	}

	public void setGlossarBtnImgResource(int glossarBtnImgResource) {
		this.GlossarBtnImgResource = glossarBtnImgResource;
	}

	public int getFlipPdfBtnImgResource() {
		return FlipPdfBtnImgResource;
	}

	public void setFlipPdfBtnImgResource(int flipPdfBtnImgResource) {
		this.FlipPdfBtnImgResource = flipPdfBtnImgResource;
	}
	
	

	public int getHomeGlossarFlipEmail_ButtonWidth() {
		return HomeGlossarFlipEmail_ButtonWidth;
	}

	public void setHomeGlossarFlipEmail_ButtonWidth(
			int homeGlossarFlipEmail_ButtonWidth) {
		HomeGlossarFlipEmail_ButtonWidth = homeGlossarFlipEmail_ButtonWidth;
	}
	public int getNavigationButtonWidth() {
		return NavigationButtonWidth;
	}

	public void setNavigationButtonWidth(int navigationButtonWidth) {
		this.NavigationButtonWidth = navigationButtonWidth;
	}

	public int getHomeGlossarFlipEmail_ButtonHeight() {
		return HomeGlossarFlipEmail_ButtonHeight;
	}

	public void setHomeGlossarFlipEmail_ButtonHeight(
			int homeGlossarFlipEmail_ButtonHeight) {
		HomeGlossarFlipEmail_ButtonHeight = homeGlossarFlipEmail_ButtonHeight;
	}

	public int getNavigationButtonHeight() {
		return NavigationButtonHeight;
	}

	public void setNavigationButtonHeight(int navigationButtonHeight) {
		this.NavigationButtonHeight = navigationButtonHeight;
	}
	
	

	public ArrayList<NavigationBarColors> getColors() {
		return Colors;
	}

	/**
	 * Needs one entry per bar: ancestors counted from the first non-root node, the content bar
	 * and, at level 0 with SecondryLevel, the bottom bar. Full screen reads index level + 1.
	 */
	public void setColors(ArrayList<NavigationBarColors> colors) {
		this.Colors = colors;
	}

	
	
	public TreeViewNode getContentNode() {
		return ContentNode;
	}

	/**
	 * Accepts any TreeViewNode subtype. The bars change only on the next commit.
	 */
	public <T extends TreeViewNode> void setContentNode(T contentNode) {
		ContentNode = contentNode;
	}

	public NavigationBarEventListener getNavigationBarClickInterface() {
		return NavigationBarClickInterface;
	}

	/**
	 * Must be set before home, next, back, glossar or email is clicked, as those handlers call it
	 * directly; title and flip clicks check for null first.
	 */
	public void setNavigationBarEventListener(NavigationBarEventListener
			navigationBarClick) {
		this.NavigationBarClickInterface = navigationBarClick;
	}
	
	

	public int getBackBtnImgResource() {
		return BackBtnImgResource;
	}

	public void setBackBtnImgResource(int backBtnImgResource) {
		this.BackBtnImgResource = backBtnImgResource;
	}

	public int getNextBtnImgResource() {
		return NextBtnImgResource;
	}

	public void setNextBtnImgResource(int nextBtnImgResource) {
		this.NextBtnImgResource = nextBtnImgResource;
	}
	
	

	public Callback getNotesBookmarkFragment() {
		return notesBookmarkFragment;
	}

	public void setNotesBookmarkFragment(Callback notesBookmarkFragmentCallback) {
		this.notesBookmarkFragment = notesBookmarkFragmentCallback;
	}
	
	

	public boolean isFullScreen() {
		return isFullScreen;
	}

	/**
	 * Only sets the flag; unlike fullScreen and disableFullScreen, it does not call commit.
	 */
	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	public Callback getOnNotesBookmarkEventListener() {
		return onNotesBookmarkEventListener;
	}

	public void setOnNotesBookmarkEventListener(Callback onNotesClickListener) {
		this.onNotesBookmarkEventListener = onNotesClickListener;
	}

	public int getBookmarkBtnResource() {
		return BookmarkBtnResource;
	}

	public void setBookmarkBtnResource(int bookmarkBtnResource) {
		this.BookmarkBtnResource = bookmarkBtnResource;
	}

	public int getBookmarkedBtnResource() {
		return BookmarkedBtnResource;
	}

	public void setBookmarkedBtnResource(int bookmarkedBtnResource) {
		this.BookmarkedBtnResource = bookmarkedBtnResource;
	}

	public int getNotesBtnResource() {
		return NotesBtnResource;
	}

	public void setNotesBtnResource(int notesBtnResource) {
		this.NotesBtnResource = notesBtnResource;
	}

	public int getNotedBtnResource() {
		return NotedBtnResource;
	}

	public void setNotedBtnResource(int notedBtnResource) {
		this.NotedBtnResource = notedBtnResource;
	}
	
	

	public int getWhichToc() {
		return whichToc;
	}

	/**
	 * make and commit compare this with the private MIDDLE value, 2.
	 */
	public void setWhichToc(int whichToc) {
		this.whichToc = whichToc;
	}

	public int getHomeButtonType() {
		return HomeButtonType;
	}

	public void setHomeButtonType(int homeButton) {
		this.HomeButtonType = homeButton;
	}
	
	

    /**
     * Sets the same field as setAfterBarClickListener.
     */
    public void setOnAfterBarClickLIstener(OnAfterBarClickListener onAfterBarClickListener) {
        this.afterBarClickListener = onAfterBarClickListener;
    }
    public NavigationButton getFlipButton() {
        return flipButton;
    }

    public int getFlipPdfStatus() {
        return FlipPdfStatus;
    }

    /**
     * Takes effect on the next commit only, because commit resets the status to PDF_DEFAULT
     * afterwards.
     */
    public void setFlipPdfStatus(int flipPdfStatus) {
        this.FlipPdfStatus = flipPdfStatus;
    }

    public boolean isNotesVisible() {
		return NotesVisible;
	}

	public void setNotesVisible(boolean notesVisible) {
		NotesVisible = notesVisible;
	}

	public boolean isBookmarkVisible() {
		return BookmarkVisible;
	}

	public void setBookmarkVisible(boolean bookmarkVisible) {
		BookmarkVisible = bookmarkVisible;
	}

	public boolean isExtraCustomButton() {
		return ExtraCustomButton;
	}

	public void setExtraCustomButton(boolean extraCustomButton) {
		ExtraCustomButton = extraCustomButton;
	}

	/**
	 * Reads and writes the same field as getCustomButtonText and setCustomButtonText.
	 */
	public String getCustonButonText() {
		return CustomButtonText;
	}

	public void setCustonButonText(String custonButonText) {
		this.CustomButtonText = custonButonText;
	}

	public int getCustomButtonTextColor() {
		return CustomButtonTextColor;
	}

	public void setCustomButtonTextColor(int customButtonTextColor) {
		this.CustomButtonTextColor = customButtonTextColor;
	}

	public View.OnClickListener getCustomButtonClickListener() {
		return CustomButtonClickListener;
	}

	public void setCustomButtonClickListener(View.OnClickListener customButtonClickListener) {
		this.CustomButtonClickListener = customButtonClickListener;
	}

	public boolean isCustomButtonVisible() {
		return CustomButtonVisible;
	}

	/**
	 * Re-arms the one-shot custom button for the next commit.
	 */
	public void setCustomButtonVisible(boolean customButtonVisible) {
		this.CustomButtonVisible = customButtonVisible;
	}

	public String getInteractiveTitle() {
		return InteractiveTitle;
	}

	public void setInteractiveTitle(String interactiveTitle) {
		this.InteractiveTitle = interactiveTitle;
	}

	public boolean isInteractiveNavigation() {
		return InteractiveNavigation;
	}

	/**
	 * In MIDDLE mode, previous and next need this as well as PageNavigation.
	 */
	public void setInteractiveNavigation(boolean interactiveNavigation) {
		InteractiveNavigation = interactiveNavigation;
	}

	public boolean isClientLogo() {
		return ClientLogo;
	}

	public void setClientLogo(boolean clientLogo) {
		ClientLogo = clientLogo;
	}

	public int getClientLogoResource() {
		return ClientLogoResource;
	}

	public void setClientLogoResource(int clientLogoResource) {
		this.ClientLogoResource = clientLogoResource;
	}

	public boolean isSecondryLevel() {
		return SecondryLevel;
	}

	public void setSecondryLevel(boolean secondryLevel) {
		SecondryLevel = secondryLevel;
	}

	public boolean isPageNavigation() {
		return PageNavigation;
	}

	public void setPageNavigation(boolean pageNavigation) {
		PageNavigation = pageNavigation;
	}
	public View.OnClickListener getOnClientLogoClickListener() {
		return onClientLogoClickListener;
	}

	public void setOnClientLogoClickListener(View.OnClickListener onClientLogoClickListener) {
		this.onClientLogoClickListener = onClientLogoClickListener;
	}

	public boolean isRelativeButtonScheme() {
		return RelativeButtonScheme;
	}

	public void setRelativeButtonScheme(boolean relativeButtonScheme) {
		// When true, hidden previous/next buttons stay INVISIBLE with their width kept; when
		// false, their width is set to 0.
		RelativeButtonScheme = relativeButtonScheme;
	}

	public boolean isStickerVisible() {
		return stickerVisible;
	}

	public void setStickerVisible(boolean stickerVisible) {
		this.stickerVisible = stickerVisible;
	}

	public String getHomeBtnImgDrawable() {
		return HomeBtnImgDrawable;
	}

	public void setHomeBtnImgDrawable(String homeBtnImgDrawable) {
		this.HomeBtnImgDrawable = homeBtnImgDrawable;
	}

	public String getEmailBtnDrawable() {
		return EmailBtnDrawable;
	}

	public void setEmailBtnDrawable(String emailBtnDrawable) {
		this.EmailBtnDrawable = emailBtnDrawable;
	}

	public String getGlossarBtnDrawable() {
		return GlossarBtnDrawable;
	}

	public void setGlossarBtnDrawable(String glossarBtnDrawable) {
		this.GlossarBtnDrawable = glossarBtnDrawable;
	}

	public String getFlipWhitePdfBtnDrawable() {
		return FlipWhitePdfBtnDrawable;
	}

	public void setFlipWhitePdfBtnDrawable(String flipWhitePdfBtnDrawable) {
		this.FlipWhitePdfBtnDrawable = flipWhitePdfBtnDrawable;
	}

	public String getFlipBlackPdfBtnDrawable() {
		return FlipBlackPdfBtnDrawable;
	}

	public void setFlipBlackPdfBtnDrawable(String flipBlackPdfBtnDrawable) {
		this.FlipBlackPdfBtnDrawable = flipBlackPdfBtnDrawable;
	}

	public String getFlippedWhitePdfBtnDrawable() {
		return FlippedWhitePdfBtnDrawable;
	}

	public void setFlippedWhitePdfBtnDrawable(String flippedWhitePdfBtnDrawable) {
		this.FlippedWhitePdfBtnDrawable = flippedWhitePdfBtnDrawable;
	}

	public String getFlippedBlackPdfBtnDrawable() {
		return FlippedBlackPdfBtnDrawable;
	}

	public void setFlippedBlackPdfBtnDrawable(String flippedBlackPdfBtnDrawable) {
		this.FlippedBlackPdfBtnDrawable = flippedBlackPdfBtnDrawable;
	}

	public String getBookmarkWhiteBtnDrawable() {
		return BookmarkWhiteBtnDrawable;
	}

	public void setBookmarkWhiteBtnDrawable(String bookmarkWhiteBtnDrawable) {
		this.BookmarkWhiteBtnDrawable = bookmarkWhiteBtnDrawable;
	}

	public String getBookmarkedWhiteBtnDrawable() {
		return BookmarkedWhiteBtnDrawable;
	}

	public void setBookmarkedWhiteBtnDrawable(String bookmarkedWhiteBtnDrawable) {
		this.BookmarkedWhiteBtnDrawable = bookmarkedWhiteBtnDrawable;
	}

	public String getNotesWhiteBtnDrawable() {
		return NotesWhiteBtnDrawable;
	}

	public void setNotesWhiteBtnDrawable(String notesWhiteBtnDrawable) {
		this.NotesWhiteBtnDrawable = notesWhiteBtnDrawable;
	}

	public String getNotedWhiteBtnDrawable() {
		return NotedWhiteBtnDrawable;
	}

	public void setNotedWhiteBtnDrawable(String notedWhiteBtnDrawable) {
		this.NotedWhiteBtnDrawable = notedWhiteBtnDrawable;
	}

	public String getBookmarkBlackBtnDrawable() {
		return BookmarkBlackBtnDrawable;
	}

	public void setBookmarkBlackBtnDrawable(String bookmarkBlackBtnDrawable) {
		this.BookmarkBlackBtnDrawable = bookmarkBlackBtnDrawable;
	}

	public String getBookmarkedBlackBtnDrawable() {
		return BookmarkedBlackBtnDrawable;
	}

	public void setBookmarkedBlackBtnDrawable(String bookmarkedBlackBtnDrawable) {
		this.BookmarkedBlackBtnDrawable = bookmarkedBlackBtnDrawable;
	}

	public String getNotesBlackBtnDrawable() {
		return NotesBlackBtnDrawable;
	}

	public void setNotesBlackBtnDrawable(String notesBlackBtnDrawable) {
		this.NotesBlackBtnDrawable = notesBlackBtnDrawable;
	}

	public String getNotedBlackBtnDrawable() {
		return NotedBlackBtnDrawable;
	}

	public void setNotedBlackBtnDrawable(String notedBlackBtnDrawable) {
		this.NotedBlackBtnDrawable = notedBlackBtnDrawable;
	}
	public OnAfterBarClickListener getAfterBarClickListener() {
		return afterBarClickListener;
	}

	public void setAfterBarClickListener(OnAfterBarClickListener afterBarClickListener) {
		this.afterBarClickListener = afterBarClickListener;
	}
	public int getCustomButtonResource() {
		return CustomButtonResource;
	}

	public void setCustomButtonResource(int customButtonResource) {
		this.CustomButtonResource = customButtonResource;
	}

	public String getCustomButtonText() {
		return CustomButtonText;
	}

	public void setCustomButtonText(String customButtonText) {
		this.CustomButtonText = customButtonText;
	}

	public String getClientLogoImgDrawable() {
		return ClientLogoImgDrawable;
	}

	public void setClientLogoImgDrawable(String clientLogoImgDrawable) {
		this.ClientLogoImgDrawable = clientLogoImgDrawable;
	}

	public String getBackWhiteBtnDrawable() {
		return BackWhiteBtnDrawable;
	}

	public void setBackWhiteBtnDrawable(String backWhiteBtnDrawable) {
		this.BackWhiteBtnDrawable = backWhiteBtnDrawable;
	}

	public String getBackBlackBtnDrawable() {
		return BackBlackBtnDrawable;
	}

	public void setBackBlackBtnDrawable(String backBlackBtnDrawable) {
		this.BackBlackBtnDrawable = backBlackBtnDrawable;
	}

	public String getNextWhiteBtnDrawable() {
		return NextWhiteBtnDrawable;
	}

	public void setNextWhiteBtnDrawable(String nextWhiteBtnDrawable) {
		this.NextWhiteBtnDrawable = nextWhiteBtnDrawable;
	}

	public String getNextBlackBtnDrawable() {
		return NextBlackBtnDrawable;
	}

	public void setNextBlackBtnDrawable(String nextBlackBtnDrawable) {
		this.NextBlackBtnDrawable = nextBlackBtnDrawable;
	}
	public Drawable getCustomButtonDrawable() {
		return CustomButtonDrawable;
	}

	public void setCustomButtonDrawable(Drawable customButtonDrawable) {
		this.CustomButtonDrawable = customButtonDrawable;
	}
	public boolean isRelativeTitleScheme() {
		return RelativeTitleScheme;
	}

	public void setRelativeTitleScheme(boolean relativeTitleScheme) {
		RelativeTitleScheme = relativeTitleScheme;
	}
	public boolean isApothekeVisible() {
		return ApothekeVisible;
	}

	/**
	 * Checked together with the bookmark flag when make decides whether to show the Apotheke icon.
	 */
	public void setApothekeVisible(boolean apothekeVisible) {
		ApothekeVisible = apothekeVisible;
	}
	public String getApothekeBookmarkWhiteBtnDrawable() {
		return ApothekeBookmarkWhiteBtnDrawable;
	}

	public void setApothekeBookmarkWhiteBtnDrawable(
			String apothekeBookmarkWhiteBtnDrawable) {
		ApothekeBookmarkWhiteBtnDrawable = apothekeBookmarkWhiteBtnDrawable;
	}

	public String getApothekeBookmarkBlackBtnDrawable() {
		return ApothekeBookmarkBlackBtnDrawable;
	}

	public void setApothekeBookmarkBlackBtnDrawable(
			String apothekeBookmarkBlackBtnDrawable) {
		ApothekeBookmarkBlackBtnDrawable = apothekeBookmarkBlackBtnDrawable;
	}

	public String getApothekeBookmarkedWhiteBtnDrawable() {
		return ApothekeBookmarkedWhiteBtnDrawable;
	}

	public void setApothekeBookmarkedWhiteBtnDrawable(
			String apothekeBookmarkedWhiteBtnDrawable) {
		ApothekeBookmarkedWhiteBtnDrawable = apothekeBookmarkedWhiteBtnDrawable;
	}

	public String getApothekeBookmarkedBlackBtnDrawable() {
		return ApothekeBookmarkedBlackBtnDrawable;
	}

	public void setApothekeBookmarkedBlackBtnDrawable(
			String apothekeBookmarkedBlackBtnDrawable) {
		ApothekeBookmarkedBlackBtnDrawable = apothekeBookmarkedBlackBtnDrawable;
	}
	/**
	 * Apotheke icon names, chosen by colorCode like the other White/Black pairs in
	 * getApothekeBookmarkImage and getApothekeBookmarkedImage.
	 */
	private String ApothekeBookmarkWhiteBtnDrawable;
	private String ApothekeBookmarkBlackBtnDrawable;
	
	private String ApothekeBookmarkedWhiteBtnDrawable;
	private String ApothekeBookmarkedBlackBtnDrawable;
}
