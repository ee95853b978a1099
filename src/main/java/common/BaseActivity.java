package common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's own screens (the main screen, activation, settings).
 */
public class BaseActivity extends AppCompatActivity {
}
