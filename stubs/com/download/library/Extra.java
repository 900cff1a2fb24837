/*
 * Stand-in for the AgentWeb downloader (com.download.library), which no registry here serves:
 * the extra facts of a download task that its callbacks carry.
 */
package com.download.library;

public class Extra {
}
