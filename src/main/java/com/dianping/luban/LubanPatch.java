package com.dianping.luban;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;

import java.util.LinkedList;
import java.util.List;

/**
 * Applies the server's text patches (diff-match-patch format) to a stored module's JSON text.
 */
public class LubanPatch {
    private final DiffMatchPatch dmp = new DiffMatchPatch();

    /**
     * The patch's segments, as a LinkedList.
     */
    public List<PatchSegment> parsePatch(String patchText) {
        LinkedList<PatchSegment> segments = new LinkedList<>();
        for (DiffMatchPatch.Patch patch : dmp.patchFromText(patchText)) {
            segments.add(new PatchSegment(patch));
        }
        return segments;
    }

    /**
     * Returns {patched text, boolean[] whether each segment applied}.
     */
    public Object[] applyPatch(LinkedList<PatchSegment> segments, String text) {
        LinkedList<DiffMatchPatch.Patch> patches = new LinkedList<>();
        for (PatchSegment segment : segments) {
            patches.add(segment.patch);
        }
        return dmp.patchApply(patches, text);
    }

    public static class PatchSegment {
        final DiffMatchPatch.Patch patch;

        PatchSegment(DiffMatchPatch.Patch patch) {
            this.patch = patch;
        }

        @Override
        public String toString() {
            return patch.toString();
        }
    }
}
