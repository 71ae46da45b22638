/*
 * Holds a list whose items can be marked by bit. Items 0 to 63 use markedBits, and each later
 * block of 64 items uses one entry of markedOverflowBits. clone() copies only the unmarked items.
 * remove() visits every item in index order, then, once no remove call is still running, drops all
 * marked items and clears their bits.
 */
package com;

import java.util.ArrayList;
import java.util.List;

public final class BitmapList<C, T, A> implements Cloneable {
	public static abstract class Key<C, T, A> {
	}

	private List<C> items = new ArrayList<C>();

	// 这里的实现做了优化，用bit（long）来标记，第i位为1表示对应的items.get(i)
	// 已经过期了，不需要添加在结果列表中了。
	private long markedBits;
	private long[] markedOverflowBits;

	// remove 调用的嵌套层数。
	private int nestingDepth;

	private synchronized BitmapList<C, T, A> cloneWithoutMarkedItems() {
		BitmapList<C, T, A> cloned = null;
		try {
			cloned = (BitmapList<C, T, A>) super.clone();
			cloned.markedBits = 0;
			cloned.markedOverflowBits = null;
			cloned.nestingDepth = 0;

			// 生成一个新的集合。逐个判断item是否被标记了。
			cloned.items = new ArrayList<C>();
			for (int i = 0, size = items.size(); i < size; i++) {

				boolean markedChild = false;
				if (i < 64) {
					markedChild = ((markedBits & (1L << i)) != 0);
				} else if (markedOverflowBits != null) {
					// Entry oi covers items (oi+1)*64 to (oi+1)*64+63. For example, item 130 gives
					// oi = 130/64 - 1 = 1 and bit 130 % 64 = 2.
					int oi = i / 64 - 1;
					if (oi < markedOverflowBits.length) {
						markedChild = (markedOverflowBits[oi] & (1L << (i % 64))) != 0;
					}
				}

				if (!markedChild) {
					cloned.items.add(items.get(i));
				}
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return cloned;
	}

	private void scanBits(int localStart, int localEnd, long bits) {
		long temp = 1L;
		for (int i = localStart; i < localEnd; i++, temp <<= 1) {
			if ((bits & temp) == 0) {
				// 未标记的元素只被读取
				items.get(i);
			}
		}
	}

	private void removeMarkedBits(int localStart, long bits) {
		long temp = Long.MIN_VALUE;
		// Walks from the block's highest index down, with temp starting at bit 63, so removing an
		// item never shifts an item still waiting to be removed. The caller handles blocks from
		// last to first for the same reason.
		for (int i = localStart + 64 - 1; i >= localStart; i--, temp >>>= 1) {
			if ((bits & temp) != 0) {
				items.remove(i);
			}
		}
	}

	private void removeRecursive(T t, int hashCode, A reuseable, int scanIndex) {
		if (scanIndex < 0) {
			scanBits(0, Math.min(64, items.size()), markedBits);
			return;
		}

		long bits = markedOverflowBits[scanIndex];
		int localStart = (scanIndex + 1) * 64;
		int localEnd = Math.min(items.size(), localStart + 64);

		// Recursing before scanning makes the blocks come out in ascending order: markedBits
		// first, then overflow entries 0 up to scanIndex.
		removeRecursive(t, hashCode, reuseable, scanIndex - 1);
		scanBits(localStart, localEnd, bits);
	}

	public final synchronized void remove(T t, int hashCode) {
		nestingDepth++;

		int currentEnd = items.size();
		int scanIndex = markedOverflowBits == null ? -1 : markedOverflowBits.length - 1;
		removeRecursive(t, hashCode, null, scanIndex);
		// Items past the last covered block have no bits, so they are scanned as unmarked. With no
		// overflow array this starts at 64; with one entry it starts at 128.
		scanBits((scanIndex + 2) * 64, currentEnd, 0L);

		nestingDepth--;

		// Only the outermost call removes items, so nested calls never shift the indices that an
		// outer scan is still reading.
		if (nestingDepth == 0) {
			if (markedOverflowBits != null) {
				for (int i = markedOverflowBits.length - 1; i >= 0; i--) {
					long bits = markedOverflowBits[i];
					if (bits != 0) {
						int localStart = (i + 1) * 64;
						removeMarkedBits(localStart, bits);
						markedOverflowBits[i] = 0;
					}
				}
			}

			if (markedBits != 0) {
				removeMarkedBits(0, markedBits);
				markedBits = 0;
			}
		}
	}

	@Override
	public final Object clone() {
		return cloneWithoutMarkedItems();
	}
}
