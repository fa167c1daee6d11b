/*
 * States a project can be in: running, finished or on hold.
 */
package com.example.hisabledger.domain.model.project

enum class ProjectStatus {
    ACTIVE,
    COMPLETED,
    PAUSED
}
