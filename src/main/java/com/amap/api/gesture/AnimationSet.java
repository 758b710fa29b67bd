/*
 * Runs a group of child animations as one. update drives every child against the same
 * TransformState and combines their progress, started and ended flags into the set's own, calling
 * the set's listener when those flags change. Copies duplicate each child, and an explicit
 * setDuration overrides the duration that is otherwise taken from the longest child.
 */
package com.amap.api.gesture;

import java.util.ArrayList;

public final class AnimationSet extends BaseAnimation {
	public ArrayList<BaseAnimation> children;
	private TransformState childState;
	public boolean sequential;
	public long endTime;
	public int flags = 0;

	/**
	 * Bit 16 of flags records the anim argument, and startTime starts at 0 here instead of the
	 * base class's -1.
	 */
	public AnimationSet(boolean anim) {
		this.children = new ArrayList();
		this.childState = new TransformState();
		if (anim)
			this.flags |= 16;
		else
			this.flags &= -17;
		this.startTime = 0L;
	}

	/**
	 * Each copy gets its own state and list, and each child is copied through its own copy method,
	 * so nested sets are duplicated recursively.
	 */
	private AnimationSet deepCopy() throws CloneNotSupportedException {
		AnimationSet copy = (AnimationSet) super.copy();
		copy.childState = new TransformState();
		copy.children = new ArrayList();
		int size = this.children.size();
		ArrayList<BaseAnimation> children = this.children;
		for (int i = 0; i < size; ++i)
			copy.children.add((BaseAnimation) children.get(i).copy());
		return copy;
	}

	@Override
	public BaseAnimation copy() throws CloneNotSupportedException {
		return deepCopy();
	}

	@Override
	public void setDuration(long duration) {
		// Bit 32 marks an explicit duration, which getDuration then returns. endTime uses the
		// clamped value: a delay of 100 and setDuration(-5) give a duration of 0 and an endTime of
		// 100.
		this.flags |= 32;
		super.setDuration(duration);
		this.endTime = (this.startDelay + this.duration);
	}

	@Override
	public boolean update(long time, TransformState state) {
		int size = this.children.size();
		ArrayList<BaseAnimation> children = this.children;
		TransformState childState = this.childState;
		state.reset();
		boolean inProgress = false;
		boolean started = false;
		boolean ended = true;
		// Children run from last to first. The child's update is the left operand, so it still
		// runs after an earlier child has already reported progress. With no children, ended stays
		// true and inProgress stays false.
		for (int i = size - 1; i >= 0; --i) {
			BaseAnimation child = children.get(i);
			childState.reset();
			child.speed = this.speed;
			if ((child.update(time, state)) || (inProgress)) {
				inProgress = true;
			} else {
				inProgress = false;
			}
			if ((started) || (child.started)) {
				started = true;
			} else {
				started = false;
			}
			ended = (child.ended) && (ended);
		}

		if ((started) && (!(this.started))) {
			if (this.listener != null) {
				this.listener.onAnimationStart();
			}
			this.started = true;
		}

		if (ended != this.ended) {
			if (this.listener != null) {
				this.listener.onAnimationEnd();
			}
			this.ended = ended;
		}
		return inProgress;
	}

	@Override
	public long getDuration() {
		ArrayList<BaseAnimation> children = this.children;
		int size = children.size();
		long maxDuration = 0L;

		// Without bit 32, children lasting 300 and 500 give 500, and an empty set gives 0.
		int i = (this.flags & 0x20) == 32 ? 1 : 0;

		if (i != 0) {
			maxDuration = this.duration;
		} else {
			for (i = 0; i < size; ++i)
				maxDuration = Math.max(maxDuration, children.get(i).getDuration());
		}

		return maxDuration;
	}

	@Override
	public void reset(long time) {
		super.reset(time);
		int size = this.children.size();
		ArrayList<BaseAnimation> children = this.children;
		for (int i = 0; i < size; ++i)
			children.get(i).reset(time);
	}

	@Override
	public boolean needsUpdate() {
		return ((this.flags & 64) == 64);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return deepCopy();
	}

	@Override
	public boolean isDone() {
		return ((this.flags & 128) == 128);
	}

	@Override
	public void notifyEnd() {
		this.children.clear();
	}
}
