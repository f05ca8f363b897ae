// Stand-in for softpro.naseemali.ShapedNavigationView (not served): a plain material NavigationView.
package softpro.naseemali;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.navigation.NavigationView;

public class ShapedNavigationView extends NavigationView {

    public ShapedNavigationView(Context context) {
        super(context);
    }

    public ShapedNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
