/*
 * Draws integers without repeats: the pool is shuffled whenever it is built or grows, and each
 * draw removes the front element.
 */
package de.norlatia.fingerfu.utils;

import java.util.Collections;
import java.util.LinkedList;

public class RandomIntPool {

    private LinkedList<Integer> numbers;

    public RandomIntPool() {
        numbers = new LinkedList<Integer>();
    }

    public RandomIntPool(Integer... possibleNumbers) {
        numbers = new LinkedList<Integer>();
        Collections.addAll(numbers, possibleNumbers);
        Collections.shuffle(numbers);
    }

    public RandomIntPool(FromTo fromTo) {
        numbers = new LinkedList<Integer>();
        // Bounds are inclusive: from 1 to 3 yields three numbers, and from greater than to yields
        // an empty pool.
        for (int i = fromTo.from; i <= fromTo.to; i++) numbers.add(i);
        Collections.shuffle(numbers);
    }

    public boolean addNumber(int number) {
        // Duplicates are refused here, though the varargs constructor keeps them.
        if (numbers.contains(number)) return false;
        else {
            numbers.add(number);
            Collections.shuffle(numbers);
            return true;
        }
    }

    public int getRandomNumber() {
        // Throws NoSuchElementException once the pool is empty; check getSize() first.
        return numbers.removeFirst();
    }

    public int getSize() {
        return numbers.size();
    }
}
