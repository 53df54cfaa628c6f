// Stand-in for the Qiniu SDK's Recorder: where resumable uploads note their progress. The stand-in
// uploads each file in one request, so nothing is ever recorded.
package com.qiniu.android.storage;

public interface Recorder {
}
