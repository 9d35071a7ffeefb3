package com.example.jinxi.quan;

/**
 * The player as opened by channel switching, with the next "path".
 */
public class PlayerActivity extends RstPlayerActivity {
}
