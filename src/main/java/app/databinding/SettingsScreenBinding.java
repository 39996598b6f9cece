/*
 * Binds the account settings layout. inflate builds activity_settings with no parent, fetches each
 * child by its id and passes them to the constructor in a fixed order. The constructor only stores
 * the views, and getRoot returns the outer LinearLayout for the caller to place.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alranor.android.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the account settings screen views: the toolbar, the name and handle fields and the save and
 * delete-account buttons.
 */
public final class SettingsScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText handle;

  @NonNull
  public final Button save;

  @NonNull
  public final Button deleteAccount;

  public SettingsScreenBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull EditText name, @NonNull EditText handle, @NonNull Button save,
      @NonNull Button deleteAccount) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.name = name;
    this.handle = handle;
    this.save = save;
    this.deleteAccount = deleteAccount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned unattached.
    View root = inflater.inflate(R.layout.activity_settings, null, false);
    // The arguments must follow the constructor's order: name before handle, and save before
    // deleteAccount. Each pair shares a type, so a swap still compiles but wires the wrong view.
    return new SettingsScreenBinding((LinearLayout) root,
        (MaterialToolbar) ViewBindings.findChildViewById(root, R.id.toolbar),
        (EditText) ViewBindings.findChildViewById(root, R.id.settings_name),
        (EditText) ViewBindings.findChildViewById(root, R.id.settings_handle),
        (Button) ViewBindings.findChildViewById(root, R.id.settings_save),
        (Button) ViewBindings.findChildViewById(root, R.id.settings_delete_account));
  }
}
