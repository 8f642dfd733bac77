package frames;

import android.app.Fragment;

/**
 * Shows nothing. MainActivity puts it into a container to empty that container.
 * @category Fragment
 */
public class Blank_Fragment extends Fragment {

}
