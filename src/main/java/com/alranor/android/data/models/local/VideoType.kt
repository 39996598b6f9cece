/*
 * Enumerates four video kinds, named by source: topic, script, link, Reddit.
 */
package com.alranor.android.data.models.local

enum class VideoType {
    TOPIC_TO_VIDEO,
    SCRIPT_TO_VIDEO,
    LINK_TO_VIDEO,
    REDDIT_TO_VIDEO,
}
