/*
 * The constructor inflates the bar's layout into this view, wires its back button to closeSearch,
 * and forwards text edits and the search key to whichever listener is set at that moment.
 * openSearch and closeSearch keep the searchOpen flag in step with the view's visibility and move
 * focus and the keyboard along with it. isSearchOpen lets the host ask which state the bar is in.
 */
package tz.go.necta.prems.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import tz.go.necta.prems.R;

/**
 * Search bar laid over a screen's toolbar. It starts closed; while open, every change of the text
 * is reported to the listener, and the keyboard's search action submits the text.
 */
public class MaterialSearchView extends FrameLayout {

    /**
     * The boolean results of both methods are ignored by this view.
     */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private EditText searchInput;
    private OnQueryTextListener onQueryTextListener;
    /**
     * Set true by openSearch and false by closeSearch. The constructor leaves it false, matching
     * the hidden view.
     */
    private boolean searchOpen;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the layout's views become children of this FrameLayout, so the
        // lookups below search inside it.
        LayoutInflater.from(context).inflate(R.layout.view_material_search, this, true);
        searchInput = findViewById(R.id.search_input);
        findViewById(R.id.search_back).setOnClickListener(v -> closeSearch());

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onQueryTextListener != null) {
                    // Fires on every edit, including the clearing done by closeSearch. The
                    // listener is read at call time, so one set after construction still receives
                    // changes.
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only the search action is consumed. Returning false leaves any other editor action to
        // its default handling.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextSubmit(searchInput.getText().toString());
                }
                // The keyboard hides after a submit even when no listener is set, but the bar
                // stays open.
                hideKeyboard();
                return true;
            }
            return false;
        });

        setVisibility(GONE);
    }

    /**
     * A null listener stops the reports.
     */
    public void setOnQueryTextListener(OnQueryTextListener onQueryTextListener) {
        this.onQueryTextListener = onQueryTextListener;
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void openSearch() {
        searchOpen = true;
        setVisibility(VISIBLE);
        // showSoftInput works on the focused field, so focus is requested first.
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Clearing the text reports an empty query, so a list filtered by the search shows in full
     * again.
     */
    public void closeSearch() {
        searchOpen = false;
        searchInput.setText("");
        hideKeyboard();
        searchInput.clearFocus();
        setVisibility(GONE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }
}
