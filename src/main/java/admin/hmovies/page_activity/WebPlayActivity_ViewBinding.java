/*
 * ButterKnife view binding for WebPlayActivity that sets its webView field from the view with id
 * webPlay. The one-argument constructor searches the activity's window decor view. unbind clears
 * the field and drops the target.
 */
package admin.hmovies.page_activity;

import admin.hmovies.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebPlayActivity_ViewBinding implements Unbinder {
  private WebPlayActivity target;

  @UiThread
  public WebPlayActivity_ViewBinding(WebPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebPlayActivity_ViewBinding(WebPlayActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webPlay, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebPlayActivity target = this.target;
    // The target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
