/*
 * Standalone exercises on small hard-coded integer arrays: counting repeats, sorting zeros and
 * ones, finding a missing value, finding the two largest values, sorting and locating a value.
 * Each function builds its own array, shares no state with the others and prints its answer to
 * standard output. Only the recursive product returns a value, and main runs just the search
 * routine.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * Multiplies n by each smaller positive integer down to 1, so recursion(3) = 3*2*1*1 = 6; zero or
 * negative n returns 1.
 */
fun recursion(n: Int): Int {
    if (n >= 1) {
        return n * recursion(n - 1)
    }
    return 1
}

// find the number which is repeated
 fun repeatedElementFromArray() {

    val elements = arrayOf(
        1,
        8,
        6,
        8,
        4,
        3,
        3,
        1)
    // Counts are indexed by the element's value, so every element must lie in 0..9; for this data
    // 8, 3 and 1 are reported at their second appearance.
    val count = IntArray(10)
    for (i in 0 until elements.size) {
        if (count[elements[i]] > 0) {
            print("Repeated element = ")
            println(elements[i])
            // Prints how often the value was seen before, with no line break, so it runs into the
            // next message.
            print(count[elements[i]])
            count[elements[i]]++
        } else count[elements[i]]++
    }
}



// Write a function to sort an array of only 1's and 0's
fun sortZerosAndOnes() {
    val elements = arrayOf(
        0,
        1,
        0,
        1,
        0,
        1,
        1,
        1
    )
    // Any value other than 0 is counted as a one.
    var oneCount = 0
    var zeroCount = 0
    for (element in elements) {
        if (element == 0) zeroCount++
        else oneCount++
    }
    val length = oneCount + zeroCount
    val res = IntArray(length)
    // Fills the first zeroCount slots with 0 and the rest with 1; with 3 zeros and 5 ones this
    // prints 00011111.
    if (length > 0) {
        var i = 0
        while (true) {
            res[i] = if (i < zeroCount) 0 else 1
            if (i + 1 >= length) {
                break
            } else {
                i++
            }
        }
    }

    if(length > 0)
        for (i in res.indices)
            print(res[i])
}

fun repeatedElementWithOneLoop(){
    val elements = arrayOf(
        1,
        8,
        6,
        8,
        4,
        3,
        3,
        1)

    // k walks from the end down to i; then i moves on and k starts again from the end.
    var k = elements.size - 1
    var i = 0
    while(i < elements.size){
        if(i < k){
            if(elements[i] == elements[k]){
                print("duplicate element = ")
                println(elements[k])
                // Setting k to i sends the next pass to the else branch, so each i reports at most
                // its first match from the end; this data prints 1, 8 and 3.
                k = i
            } else {
                k--
            }
        } else {
            i++
            k = elements.size - 1
        }
    }
}

fun missingElementFromShortedArray(){
    val elements = arrayOf(
        1,
        3,
        4,
        5,
        6,
        7,
        8,
        9
    )
    // 45 is 1+2+...+9, so subtracting the eight present values leaves the absent one: 45 - 43 = 2.
    var sum = 45
    println(sum)
    for(i in elements.indices){
        sum -= elements[i]
    }
    print("missing element = $sum")
}
fun repeatedElementUsingHashMap(){
}

// find largest and second largest from an array
fun largestAndSecondLargestNumber(){
    val arrr = arrayOf(1,33,44,1001,999,300)
    // Needs at least three elements, because indexes 0, 1 and 2 are read before any size check.
    var largest = arrr[0]
    var secondLargest = arrr[1]
    var i = 2
    if(largest < secondLargest){
        val temp = largest
        largest = secondLargest
        secondLargest = temp
    }

    // Scans from index 2: after the swap the pair is 33/1, then 44/33, then 1001/44, then 999
    // becomes second, so it prints 1001 and 999.
    while (true) {
        val k = i + 1
        if (arrr[i] > largest) {
            secondLargest = largest
            largest = arrr[i]
        } else if(secondLargest < arrr[i]){
            secondLargest = arrr[i]
        }
        if (k >= arrr.size)
            break
        i = k

    }
    print("largest = $largest\nsecond Largest = $secondLargest")
}



fun selectionSort(){
        var i = 0
        var k = 0
        val arr = arrayOf(2, 10, 33, 5, 7, -10, 34, -50, 200)
        while (true) {
            i++
            if (i < arr.size) {
                // Swaps in every later element smaller than arr[k], so after each pass arr[k]
                // holds the minimum of arr[k..]; i always runs one ahead of k.
                for (j in i until arr.size) {
                    if (arr[k] > arr[j]) {
                        val temp = arr[k]
                        arr[k] = arr[j]
                        arr[j] = temp
                    }
                }
            }
            if (i >= arr.size)
                break
            k = i

        }
        i = 0
        while (true) {
            val m = i + 1
            // Each value is followed by a comma, the last one too.
            print("${arr[i]}, ")
            if (m >= arr.size)
                break
            i = m
        }
    }




fun binarySearch(){
        val arr = arrayOf(-50, -10, 2, 5, 7, 10, 33,34,200)
        println(arr.size/2)
        // Reads only the middle element (index 4, value 7), then scans one half in order for the
        // fixed target 2.
        var mid = arr[arr.size/2]
        if(mid < 2){
            for(i in arr.size - 1 downTo (arr.size/2) + 1){
                if(arr[i] == 2){
                    mid = arr[i]
                    return println(mid)
                }
            }

        }
        else if(mid > 2){
            // Here 7 > 2, so indices 0..3 are checked and 2 is found at index 2; if the target is
            // absent, nothing is printed.
            for (i in 0 until arr.size/2){
                if(arr[i] == 2){
                    mid = arr[i]
                    return println(mid)
                }
            }
        } else{
            println(mid)
            return
        }
}



fun main() = binarySearch()
