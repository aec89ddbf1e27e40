/*
 * Abstract activity base that adds no members to the AdActivity it extends.
 */
package app.billing;

import app.ads.AdActivity;

public abstract class BaseActivity extends AdActivity {
}
