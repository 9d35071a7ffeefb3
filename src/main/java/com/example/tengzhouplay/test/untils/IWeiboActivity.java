/*
 * Callbacks an activity exposes: init from a TaskInfo, and refresh with any arguments.
 */
package com.example.tengzhouplay.test.untils;

import com.garvavia.brokes.TaskInfo;

public interface IWeiboActivity {

    public void init(TaskInfo task);
    public void refresh(Object... obj);
}
