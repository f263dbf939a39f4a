/*
 * A fragment that inflates a layout, looks up several image views and a text field by id, and
 * registers itself as the click listener for the image views. In this class onClick and
 * setViewProfile have empty bodies, so clicks and profile setup do nothing here. A text watcher
 * keeps isNoted in step with whether the field holds text. onAttach stores the host activity and
 * casts it to DataInterface; hideKeyboard depends on that stored activity.
 */
package com.brimemex.notes_bookmarks;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.toc_module.TocLoader;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class MakeNotesAndBookmarks extends Fragment implements
        View.OnClickListener {
    private View v;
    private Activity activity;
    private ImageView bookMarks, notes, imgSaveNote, imgDeleteNote, imgASaveNote;
    private InputMethodManager inputMethodManager;
    private EditText edittextNote;

    public static final int TYPE_BOOKMARK = 1;
    public static final int TYPE_NOTE = 2;
    public static final int TYPE_APOTHEKE = 3;
    public String notetosave;

    public boolean isnoteedited;
    public boolean isNoted;
    private FrameLayout llNoteFrame;
    private TocLoader tocLoader;

    private int sdk;
    private Drawable drawable;

    private HomeScreenDatabaseHandler dbnbHandler;


    private DataInterface dataInterface;
    private Drawable favtickdrawable;
    private Drawable favuntickdrawable;
    int notedrawable;
    int notetickdrawable;
    int noteuntickdrawable;
    public boolean isNotepopup;
    public boolean isNotepopupUIThread;
    int whichtoc;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT_CHILD = 1;
    public static final int MODE_EDIT_GROUP = 2;
    private int imageName;


    /**
     * The framework recreates fragments through this constructor; onAttach then keeps the activity.
     */
    public MakeNotesAndBookmarks() {

        // Read once here; setDrawable compares it against 16 to choose the background call.
        this.sdk = android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Keeps the passed activity for hideKeyboard.
     */
    public MakeNotesAndBookmarks(Activity activity) {

        this.activity = activity;
        this.sdk = android.os.Build.VERSION.SDK_INT;
    }

    public interface DataInterface {
        public String getData(String... input);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.notes_bookmarks_frame_layout, container, false);
        // Shared handler obtained from the host activity, so onCreateView must run after attach.
        dbnbHandler = HomeScreenDatabaseHandler.getInstance(getActivity());


        bookMarks = (ImageView) v.findViewById(R.id.imgBookmark);
        bookMarks.setOnClickListener(this);

        notes = (ImageView) v.findViewById(R.id.imgNotes);
        notes.setOnClickListener(this);

        llNoteFrame = (FrameLayout) v.findViewById(R.id.llNoteFrame);
        edittextNote = (EditText) v.findViewById(R.id.edittextNotes);
        imgSaveNote = (ImageView) v.findViewById(R.id.btnSaveNote);
        imgSaveNote.setOnClickListener(this);
        // Uses the same id as imgSaveNote, so both fields hold the same view and the same listener
        // is set on it twice.
        imgASaveNote = (ImageView) v.findViewById(R.id.btnSaveNote);
        imgASaveNote.setOnClickListener(this);
        imgDeleteNote = (ImageView) v.findViewById(R.id.btnDeleteNote);
        imgDeleteNote.setOnClickListener(this);

        edittextNote.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // Any non-empty text sets isNoted, whitespace included: typing " " makes it true,
                // and clearing the field makes it false.
                isNoted = !s.toString().equals("") ? true : false;
            }
        });
        // Runs last so that every view field is already set when it is called.
        setViewProfile();
        return v;
    }

    public void setViewProfile() {

    }

    @SuppressWarnings("deprecation")
    public void setDrawable(View v) {

        // setBackground only exists from API 16, so older devices take the deprecated
        // setBackgroundDrawable call with the same drawable.
        if (sdk < 16) {

            v.setBackgroundDrawable(drawable);
        } else {
            v.setBackground(drawable);
        }
    }


    public void onClick(View v) {

    }


    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The host activity must implement DataInterface, otherwise attaching throws
        // ClassCastException.
        dataInterface = (DataInterface) activity;
        this.activity = activity;
    }

    /**
     * Uses the activity from the constructor or onAttach, so it must not be null; editText must be attached to
     * a window for its token to be valid.
     */
    public void hideKeyboard(EditText editText) {

        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the given field, so a field that is not in a window yields a null
        // token and nothing is hidden.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
